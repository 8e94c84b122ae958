/*
 * Resolves the numeric ids carried by web-service models (ads, exchanges, users, galleries,
 * publishers, reports, car lists) into display names and related records from the local database.
 * Each method fills the object it is given in place and returns that same object, or list, to the
 * caller. Most methods open a DatabaseHelper on Application.context, run their lookups and close
 * it before returning. The rest call static ManagerDatabase lookups and open no helper here. The
 * list variants either reuse one helper for the whole list or delegate to the single-object
 * method, which opens a helper per element.
 */
package ir.welmerix.Database;

import ir.welmerix.AppController.Application;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.Model.WebServiceModel.BrandPriceModel;
import ir.welmerix.Model.WebServiceModel.CarPrice;
import ir.welmerix.Model.WebServiceModel.FinancialReport;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.Model.WebServiceModel.PublisherSummary;
import ir.welmerix.Model.WebServiceModel.Roll.Exchange;
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.Model.WebServiceModel.Roll.Publisher;
import ir.welmerix.Model.WebServiceModel.Roll.User;
import ir.welmerix.Model.WebServiceModel.SupportedCar;

import java.util.ArrayList;

/**
 * Fills model objects with names looked up from the local database.
 */
public class ModelFiller {

    /**
     * Fills every name an ad shows: both colors, body, city, state, fuel type, number plate, car
     * name from the series id, both option lists and the optional exchange. All of these share one
     * helper, which is closed just before return.
     */
    static public Ads fill(Ads ads) {
        DatabaseHelper databaseHelper = new DatabaseHelper(Application.context);
        ads.setInsideColorName(databaseHelper.getColorName(ads.getInsideColorId()));
        ads.setBodyColorName(databaseHelper.getColorName(ads.getBodyColorId()));
        ads.setBodyName(databaseHelper.getBodyName(ads.getBodyId()));
        ads.setCityName(databaseHelper.getCityName(ads.getCityId()));
        // The state name is looked up by passing the city id, so the helper derives the state from
        // the city; the ad's own state is not consulted.
        ads.setStateName(databaseHelper.getStateName(ads.getCityId()));
        ads.setFuelTypeName(databaseHelper.getFuelTypeName(ads.getFuelTypeId()));
        ads.setNumberPlateName(databaseHelper.getNumberPlateName(ads.getNumberPlateID()));
        ads.setCarName(databaseHelper.getCarName(ads.getSeriesID()));
        // Primary and additional option ids are each turned into a list of names by the same
        // getOptionNames lookup.
        ads.setPrimaryOptions(databaseHelper.getOptionNames(ads.getPrimaryOptionId()));
        ads.setMoreOptions(databaseHelper.getOptionNames(ads.getMoreOptionIds()));
        Exchange exchange = ads.getExchange();
        // An ad without an exchange skips this block and keeps a null exchange.
        if (exchange != null) {
            // An id of 0 means "not set" and leaves that name untouched; for example brand 3,
            // model 0, series 0 fills only the brand name.
            if (exchange.getBrandId() != 0)
                exchange.setBrandName(databaseHelper.getBrand(exchange.getBrandId()).persianName);
            if (exchange.getModelId() != 0)
                exchange.setModelName(databaseHelper.getModel(exchange.getModelId()).persianName);
            // The series uses its persianNickName, while brand and model use persianName.
            if (exchange.getSeriesId() != 0)
                exchange.setSeriesName(databaseHelper.getSeries(exchange.getSeriesId()).persianNickName);

            // The exchange was already changed in place, so this stores the same instance back on
            // the ad.
            ads.setExchange(exchange);
        }
        // Closing here means a later lookup on this helper would need a new instance; every call
        // opens its own.
        databaseHelper.closeDatabaseConnection();
        return ads;
    }


    /**
     * Applies the same zero-means-unset rules as the exchange block in fill(Ads); a null exchange
     * is returned as null after a helper is opened and closed.
     */
    static public Exchange fillExchange(Exchange exchange) {
        DatabaseHelper databaseHelper = new DatabaseHelper(Application.context);
        if (exchange != null) {
            if (exchange.getBrandId() != 0)
                exchange.setBrandName(databaseHelper.getBrand(exchange.getBrandId()).persianName);
            if (exchange.getModelId() != 0)
                exchange.setModelName(databaseHelper.getModel(exchange.getModelId()).persianName);
            if (exchange.getSeriesId() != 0)
                exchange.setSeriesName(databaseHelper.getSeries(exchange.getSeriesId()).persianNickName);
        }
        databaseHelper.closeDatabaseConnection();
        return exchange;
    }

    /**
     * Sets each series' logo to the logo URL of the brand reached from that series id; a null list
     * is returned unchanged.
     */
    static public ArrayList<ir.welmerix.Model.DatabaseModel.Series> fillSeries(ArrayList<ir.welmerix.Model.DatabaseModel.Series> series) {
        DatabaseHelper databaseHelper = new DatabaseHelper(Application.context);
        if (series != null) {
            for (ir.welmerix.Model.DatabaseModel.Series s : series) {
                s.logo = databaseHelper.getBrandOfSeries(s.id).getLogoUrl();
            }
        }
        databaseHelper.closeDatabaseConnection();
        return series;
    }

    /**
     * Resolves the status name, ad package name and car name of one user ad with its own helper.
     */
    static public MyAds fillMyAds(MyAds myAds) {
        DatabaseHelper databaseHelper = new DatabaseHelper(Application.context);
        myAds.setStatusName(databaseHelper.getStatusName(myAds.getStatusID()));
        myAds.setAdsPackageName(databaseHelper.getAdsPackageName(myAds.getAdsPackageID()));
        myAds.setCarName(databaseHelper.getCarName(myAds.getSeriesID()));
        databaseHelper.closeDatabaseConnection();
        return myAds;
    }

    /**
     * Delegates to fillMyAds per element, so each element opens and closes a separate helper; a
     * null or empty list is returned as is.
     */
    static public ArrayList<MyAds> fillMyAdsList(ArrayList<MyAds> myAdsList) {
        if (myAdsList != null && myAdsList.size() > 0)
            for (MyAds myAds : myAdsList) {
                fillMyAds(myAds);
            }
        return myAdsList;
    }

    /**
     * Attaches full Brand and Model records to each car rather than only their names; one helper
     * serves the whole list.
     */
    static public ArrayList<SupportedCar> fillSupportedCars(ArrayList<SupportedCar> supportedCars) {
        DatabaseHelper databaseHelper = new DatabaseHelper(Application.context);
        if (supportedCars != null) {
            for (SupportedCar supportedCar : supportedCars) {
                supportedCar.setBrand(databaseHelper.getBrand(supportedCar.getBrandId()));
                supportedCar.setModel(databaseHelper.getModel(supportedCar.getModelId()));
            }
        }
        databaseHelper.closeDatabaseConnection();
        return supportedCars;
    }

    /**
     * For each brand group, sets the brand record and then names every nested car price by its
     * series id, all through one helper.
     */
    static public ArrayList<BrandPriceModel> fillBrandPriceModel(ArrayList<BrandPriceModel> brandPriceModels) {
        DatabaseHelper databaseHelper = new DatabaseHelper(Application.context);
        for (int i = 0; i < brandPriceModels.size(); i++) {
            brandPriceModels.get(i).setBrand(databaseHelper.getBrand(brandPriceModels.get(i).getBrandId()));
            for (CarPrice carPrice : brandPriceModels.get(i).getCarPrices()) {
                carPrice.setCarName(databaseHelper.getCarName(carPrice.getSeriesID()));
            }
        }

        databaseHelper.closeDatabaseConnection();
        return brandPriceModels;
    }


    /**
     * Uses the static ManagerDatabase lookups, so no helper is opened here; the state is fetched
     * twice from the city id, once for its title and once for its id.
     */
    static public User fill(User user) {
        user.setCityName(ManagerDatabase.getCityName(user.getCityId()));
        user.setStateName(ManagerDatabase.getState(user.getCityId()).title);
        user.setStateId(ManagerDatabase.getState(user.getCityId()).id);
        return user;
    }

    /**
     * Only the package name is resolved from the package id.
     */
    static public FinancialReport fillFinancialReport(FinancialReport financialReport) {
        financialReport.setPackageName(ManagerDatabase.getPackageName(financialReport.getPackageID()));
        return financialReport;
    }

    /**
     * Fills each report in place; a null or empty list is returned unchanged.
     */
    static public ArrayList<FinancialReport> fillFinancialReports(ArrayList<FinancialReport> financialReports) {
        if (financialReports != null && financialReports.size() > 0)
            for (FinancialReport financialReport : financialReports) {
                fillFinancialReport(financialReport);
            }
        return financialReports;
    }

    /**
     * Lighter than fill(Ads): resolves only city, state and car name, and passes a null ad
     * through.
     */
    static public Ads fillAds(Ads ads) {
        if (ads != null) {
            ads.setCityName(ManagerDatabase.getCityName(ads.getCityId()));
            ads.setStateName(ManagerDatabase.getStateName(ads.getCityId()));
            ads.setCarName(ManagerDatabase.getCarName(ads.getSeriesID()));
        }
        return ads;
    }

    /**
     * Shares one helper across the whole list and fills the same scalar names as fill(Ads), but
     * not the option lists or the exchange.
     */
    static public ArrayList<Ads> fillAdsList(ArrayList<Ads> adses) {
        DatabaseHelper databaseHelper = new DatabaseHelper(Application.context);
        if (adses != null && adses.size() > 0)
            for (Ads ads : adses) {
                ads.setInsideColorName(databaseHelper.getColorName(ads.getInsideColorId()));
                ads.setBodyColorName(databaseHelper.getColorName(ads.getBodyColorId()));
                ads.setBodyName(databaseHelper.getBodyName(ads.getBodyId()));
                ads.setCityName(databaseHelper.getCityName(ads.getCityId()));
                ads.setStateName(databaseHelper.getStateName(ads.getCityId()));
                ads.setFuelTypeName(databaseHelper.getFuelTypeName(ads.getFuelTypeId()));
                ads.setNumberPlateName(databaseHelper.getNumberPlateName(ads.getNumberPlateID()));
                ads.setCarName(databaseHelper.getCarName(ads.getSeriesID()));
            }
        databaseHelper.closeDatabaseConnection();
        return adses;
    }

    /**
     * Resolves city and state names from the gallery's city id; null passes through.
     */
    static public Gallery fillGallery(Gallery gallery) {
        if (gallery != null) {
            gallery.setCityName(ManagerDatabase.getCityName(gallery.getCityId()));
            gallery.setStateName(ManagerDatabase.getStateName(gallery.getCityId()));
        }
        return gallery;
    }

    /**
     * Delegates to fillGallery for each element.
     */
    static public ArrayList<Gallery> fillGalleries(ArrayList<Gallery> summaries) {
        if (summaries != null && summaries.size() > 0)
            for (Gallery galleries : summaries) {
                fillGallery(galleries);
            }
        return summaries;
    }

    /**
     * Writes the public cityName and stateName fields directly, both derived from cityId.
     */
    static public PublisherSummary fillPublisherSummary(PublisherSummary summary) {
        if (summary != null) {
            summary.cityName = (ManagerDatabase.getCityName(summary.cityId));
            summary.stateName = (ManagerDatabase.getStateName(summary.cityId));
        }
        return summary;
    }

    /**
     * Fills each summary in place; a null or empty list is returned unchanged.
     */
    static public ArrayList<PublisherSummary> fillPublisherSummaries(ArrayList<PublisherSummary> summaries) {
        if (summaries != null && summaries.size() > 0)
            for (PublisherSummary publisherSummary : summaries) {
                fillPublisherSummary(publisherSummary);
            }
        return summaries;
    }

    /**
     * Same city and state resolution as fillGallery, applied to a publisher.
     */
    static public Publisher fillPublisher(Publisher publisher) {
        if (publisher != null) {
            publisher.setCityName(ManagerDatabase.getCityName(publisher.getCityId()));
            publisher.setStateName(ManagerDatabase.getStateName(publisher.getCityId()));
        }
        return publisher;
    }


}
