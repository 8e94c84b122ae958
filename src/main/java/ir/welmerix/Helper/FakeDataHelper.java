/*
 * Supplies hard-coded sample data for ad lists and charts, with no network or database access. Two
 * methods parse embedded JSON array literals with Gson into typed lists, using type constants from
 * WebServiceType. The other two build chart models from a fixed five-entry colour array and a
 * fixed five-entry label array, filled with random y values. The private getters build a new array
 * on each call, and the overloaded converters copy those arrays into ArrayLists. No state is kept
 * between calls, so every call returns new objects, and chart values change from call to call.
 */
package ir.welmerix.Helper;

import com.google.gson.Gson;

import ir.welmerix.Model.WebServiceModel.AdsNew;
import ir.welmerix.Model.WebServiceModel.Chart.BarChart.BarChartModel;
import ir.welmerix.Model.WebServiceModel.Chart.LineChart.Line;
import ir.welmerix.Model.WebServiceModel.Chart.LineChart.LineChartModel;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.WebService.WebServiceType;

import java.util.ArrayList;

/**
 * This class is for creating fake data for layouts.
 */

public class FakeDataHelper {

    /**
     * Returns the twenty ads described by the JSON literal below, in the order they appear in it.
     * Price and Mileage are quoted strings here, but in the MyAds literal they are plain numbers,
     * so the two model types are fed differently shaped input. Since the literal is constant,
     * parsing gives the same contents on every call, or fails the same way on every call.
     */
    public static ArrayList<AdsNew> getFakeAdsList(){
        String json = "[{\"ID\":41922,\"SeriesID\":22,\"ProductionYear\":1969,\"Price\":\"0\",\"Mileage\":\"-1\",\"AdsDate\":\"1394/11/25\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635910402603667258_img.png\",\"isFavorite\":true},{\"ID\":41921,\"SeriesID\":7,\"ProductionYear\":1969,\"Price\":\"50000\",\"Mileage\":\"0\",\"AdsDate\":\"1394/11/25\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635910398637102862_img.png\",\"isFavorite\":true},{\"ID\":41920,\"SeriesID\":1058,\"ProductionYear\":2017,\"Price\":\"0\",\"Mileage\":\"0\",\"AdsDate\":\"1394/11/25\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635910395230195750_img.png\",\"isFavorite\":true},{\"ID\":41919,\"SeriesID\":1055,\"ProductionYear\":1950,\"Price\":\"0\",\"Mileage\":\"-1\",\"AdsDate\":\"1394/11/24\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635909683129646272_img.png\",\"isFavorite\":true},{\"ID\":41917,\"SeriesID\":15,\"ProductionYear\":2011,\"Price\":\"18600000\",\"Mileage\":\"36000\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905949103262378_img.png\",\"isFavorite\":true},{\"ID\":41911,\"SeriesID\":7,\"ProductionYear\":1968,\"Price\":\"0\",\"Mileage\":\"0\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635906354546862094_img.png\",\"isFavorite\":true},{\"ID\":41910,\"SeriesID\":7,\"ProductionYear\":2015,\"Price\":\"5555\",\"Mileage\":\"0\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635906352436170477_img.png\",\"isFavorite\":true},{\"ID\":41908,\"SeriesID\":1055,\"ProductionYear\":1950,\"Price\":\"5000\",\"Mileage\":\"-1\",\"AdsDate\":\"1394/11/24\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635909648079845828_img.png\",\"isFavorite\":true},{\"ID\":41907,\"SeriesID\":1055,\"ProductionYear\":2012,\"Price\":\"24500000\",\"Mileage\":\"36222\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905934444119092_img.png\",\"isFavorite\":true},{\"ID\":41906,\"SeriesID\":1057,\"ProductionYear\":2013,\"Price\":\"25000000\",\"Mileage\":\"32666\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905931500862439_img.png\",\"isFavorite\":true},{\"ID\":41905,\"SeriesID\":1055,\"ProductionYear\":2010,\"Price\":\"31500000\",\"Mileage\":\"74000\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905927924351213_img.png\",\"isFavorite\":true},{\"ID\":41903,\"SeriesID\":19,\"ProductionYear\":2005,\"Price\":\"12000000\",\"Mileage\":\"600000\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905919353414222_img.png\",\"isFavorite\":true},{\"ID\":41902,\"SeriesID\":1055,\"ProductionYear\":2015,\"Price\":\"2900000\",\"Mileage\":\"648000\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905911700892469_img.png\",\"isFavorite\":true},{\"ID\":41894,\"SeriesID\":15,\"ProductionYear\":2016,\"Price\":\"20000000\",\"Mileage\":\"0\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905866540341886_img.png\",\"isFavorite\":true},{\"ID\":41892,\"SeriesID\":1055,\"ProductionYear\":2016,\"Price\":\"30000000\",\"Mileage\":\"-1\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905855804982954_img.png\",\"isFavorite\":true},{\"ID\":41891,\"SeriesID\":1055,\"ProductionYear\":2013,\"Price\":\"31000000\",\"Mileage\":\"123659\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905851702225091_img.png\",\"isFavorite\":true},{\"ID\":41889,\"SeriesID\":1054,\"ProductionYear\":2014,\"Price\":\"32000000\",\"Mileage\":\"14000\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905839868651479_img.png\",\"isFavorite\":true},{\"ID\":41888,\"SeriesID\":23,\"ProductionYear\":2012,\"Price\":\"4550000\",\"Mileage\":\"98\",\"AdsDate\":\"1394/11/20\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905836177430459_img.png\",\"isFavorite\":true},{\"ID\":41880,\"SeriesID\":7,\"ProductionYear\":2016,\"Price\":\"55555\",\"Mileage\":\"0\",\"AdsDate\":\"1394/11/19\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905423876751139_img.png\",\"isFavorite\":true},{\"ID\":41879,\"SeriesID\":7,\"ProductionYear\":2017,\"Price\":\"111111111\",\"Mileage\":\"0\",\"AdsDate\":\"1394/11/19\",\"CityID\":90,\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905369838254525_img.png\",\"isFavorite\":true}]";
        Gson gson = new Gson();
        // A type constant is passed rather than ArrayList.class because generics are erased at
        // runtime. Without the element type, Gson would fill the list with generic map objects
        // instead of AdsNew instances.
        ArrayList<AdsNew> adsNewArrayList = gson.fromJson(json, WebServiceType.ADS_NEW_LIST);
        return adsNewArrayList;
    }

    /**
     * Returns twenty MyAds entries parsed from the literal below. They mix IsUpdatable true and
     * false, several StatusID and AdsPackageID values, and Mileage values of -1 and 0. Several IDs
     * also appear in getFakeAdsList, so the two sample lists overlap.
     */
    public static ArrayList<MyAds> getFakeMyAdsList(){
        String json = "[{\"ID\":41726,\"SeriesID\":23,\"Price\":17375232,\"Mileage\":8940,\"CityID\":90,\"AdsDate\":\"1394/6/12\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/6_img.png\",\"AdsPackageID\":7,\"StatusID\":6,\"ExpireDate\":\"1394/7/11\",\"IsUpdatable\":true,\"LastUpdate\":\"1394/11/27\"},{\"ID\":41879,\"SeriesID\":7,\"Price\":111111111,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/19\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905369838254525_img.png\",\"AdsPackageID\":1,\"StatusID\":6,\"ExpireDate\":\"1394/12/19\",\"IsUpdatable\":true,\"LastUpdate\":\"1394/11/26\"},{\"ID\":41929,\"SeriesID\":7,\"Price\":50,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/26\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635911455962281084_img.png\",\"AdsPackageID\":1012,\"StatusID\":1012,\"ExpireDate\":\"1394/12/8\",\"IsUpdatable\":true,\"LastUpdate\":\"1394/11/26\"},{\"ID\":41928,\"SeriesID\":7,\"Price\":546,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/26\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/empty_img.png\",\"AdsPackageID\":1012,\"StatusID\":6,\"ExpireDate\":\"1394/12/8\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/26\"},{\"ID\":41925,\"SeriesID\":7,\"Price\":5555,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/25\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635910520821474534_img.png\",\"AdsPackageID\":1012,\"StatusID\":6,\"ExpireDate\":\"1394/12/7\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/26\"},{\"ID\":41926,\"SeriesID\":7,\"Price\":564,\"Mileage\":8564,\"CityID\":90,\"AdsDate\":\"1394/11/25\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635910522662633146_img.png\",\"AdsPackageID\":1012,\"StatusID\":6,\"ExpireDate\":\"1394/12/7\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/26\"},{\"ID\":41924,\"SeriesID\":7,\"Price\":5456,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/25\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635910467984058406_img.png\",\"AdsPackageID\":1,\"StatusID\":10,\"ExpireDate\":\"1394/12/25\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/25\"},{\"ID\":41923,\"SeriesID\":7,\"Price\":123,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/25\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635910460055465012_img.png\",\"AdsPackageID\":1,\"StatusID\":10,\"ExpireDate\":\"1394/12/25\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/25\"},{\"ID\":41921,\"SeriesID\":7,\"Price\":50000,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/25\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635910398637102862_img.png\",\"AdsPackageID\":1,\"StatusID\":10,\"ExpireDate\":\"1394/12/25\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/25\"},{\"ID\":41920,\"SeriesID\":1058,\"Price\":0,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/25\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635910395230195750_img.png\",\"AdsPackageID\":1,\"StatusID\":10,\"ExpireDate\":\"1394/12/25\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/25\"},{\"ID\":41919,\"SeriesID\":1055,\"Price\":0,\"Mileage\":-1,\"CityID\":90,\"AdsDate\":\"1394/11/24\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635909683129646272_img.png\",\"AdsPackageID\":1,\"StatusID\":10,\"ExpireDate\":\"1394/12/24\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/24\"},{\"ID\":41908,\"SeriesID\":1055,\"Price\":5000,\"Mileage\":-1,\"CityID\":90,\"AdsDate\":\"1394/11/24\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635909648079845828_img.png\",\"AdsPackageID\":1,\"StatusID\":1012,\"ExpireDate\":\"1394/12/24\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/24\"},{\"ID\":41918,\"SeriesID\":7,\"Price\":20000,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/24\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635909547429113039_img.png\",\"AdsPackageID\":1,\"StatusID\":10,\"ExpireDate\":\"1394/12/24\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/24\"},{\"ID\":41916,\"SeriesID\":7,\"Price\":0,\"Mileage\":5555,\"CityID\":90,\"AdsDate\":\"1394/11/20\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635906359202484644_img.png\",\"AdsPackageID\":1,\"StatusID\":10,\"ExpireDate\":\"1394/12/20\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/20\"},{\"ID\":41914,\"SeriesID\":7,\"Price\":0,\"Mileage\":555,\"CityID\":90,\"AdsDate\":\"1394/11/20\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635906357713233406_img.png\",\"AdsPackageID\":1,\"StatusID\":10,\"ExpireDate\":\"1394/12/20\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/20\"},{\"ID\":41913,\"SeriesID\":7,\"Price\":4565,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/20\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635906355505176018_img.png\",\"AdsPackageID\":1,\"StatusID\":10,\"ExpireDate\":\"1394/12/20\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/20\"},{\"ID\":41911,\"SeriesID\":7,\"Price\":0,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/20\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635906354546862094_img.png\",\"AdsPackageID\":1,\"StatusID\":10,\"ExpireDate\":\"1394/12/20\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/20\"},{\"ID\":41910,\"SeriesID\":7,\"Price\":5555,\"Mileage\":0,\"CityID\":90,\"AdsDate\":\"1394/11/20\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635906352436170477_img.png\",\"AdsPackageID\":1,\"StatusID\":10,\"ExpireDate\":\"1394/12/20\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/20\"},{\"ID\":41915,\"SeriesID\":21,\"Price\":18500000,\"Mileage\":85000,\"CityID\":90,\"AdsDate\":\"1394/11/20\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905944354608381_img.png\",\"AdsPackageID\":1,\"StatusID\":5,\"ExpireDate\":\"1394/12/20\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/20\"},{\"ID\":41912,\"SeriesID\":1058,\"Price\":3600000,\"Mileage\":63333,\"CityID\":90,\"AdsDate\":\"1394/11/20\",\"thumb\":\"http:\\/\\/192.168.110.70\\/pix\\/635905940949765058_img.png\",\"AdsPackageID\":1,\"StatusID\":5,\"ExpireDate\":\"1394/12/20\",\"IsUpdatable\":false,\"LastUpdate\":\"1394/11/20\"}]";
        Gson gson = new Gson();
        // As with the ads list, the type constant lets Gson build MyAds elements rather than
        // untyped maps. Malformed JSON in the literal would surface here as a runtime exception
        // from Gson.
        ArrayList<MyAds> myAdsArrayList = gson.fromJson(json, WebServiceType.MY_ADS_LIST);
        return myAdsArrayList;
    }

    public static LineChartModel getFakeLineChart(){
        LineChartModel lineChartModel = new LineChartModel();
        lineChartModel.lines = new ArrayList<>();
        // The x-axis labels are the same five strings used as line labels, so the category names
        // appear both on the axis and on the lines.
        lineChartModel.xAxisLabels = FakeDataHelper.getLabels(FakeDataHelper.getLabels());

        // The bound of 5 must not exceed the length of getColors() or getLabels(), both five
        // today. If either array shrank, indexing with i would throw
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < 5; i++){
            Line line = new Line();
            // getColors() and getLabels() each build a new array on every call, so each iteration
            // allocates new arrays just to read one element.
            line.color = getColors()[i];
            line.label = getLabels()[i];
            line.entries = new ArrayList<>();
            // Five entries per line, one for each of the five x-axis labels, so every category
            // gets a point.
            for(int j = 0; j < 5; j++){
                // Math.random() returns a value in [0, 1), so multiplying by 10 and truncating
                // gives 0 to 9. For example, 0.37 becomes 3.7 and then 3, while 0.04 becomes 0.4
                // and then 0.
                int yValue = (int) (Math.random() * 10);
                // A zero is replaced by 3, so every value falls between 1 and 9. Value 3 comes up
                // with probability 0.2, twice as often as each other value (0.1 each).
                if (yValue == 0)
                    yValue = 3;
                line.entries.add(yValue);
            }
            lineChartModel.lines.add(line);
        }
        return lineChartModel;
    }

    /**
     * Builds one bar per label, with the five colours passed as a list. Bars get their colours
     * through the colours list, not through a field on each entry.
     */
    public static BarChartModel getFakeBarChart(){
        BarChartModel barChartModel = new BarChartModel();
        // Colours are copied in array order, so the i-th colour lines up with the i-th label and
        // the i-th entry.
        barChartModel.colors = getColor(getColors());
        barChartModel.xAxisLabels = FakeDataHelper.getLabels(FakeDataHelper.getLabels());
        barChartModel.entries = new ArrayList<>();
        // Bounding the loop by the label count keeps one entry per x-axis label, five in total. If
        // the label array changed size, the entry count would follow it, but the colour count
        // would not.
        for(int i = 0; i < FakeDataHelper.getLabels().length; i++){
            // Same rule as the line chart: values run from 1 to 9, with a zero turned into 3.
            int yValue = (int) (Math.random() * 10);
            if (yValue == 0)
                yValue = 3;
            barChartModel.entries.add(yValue);
        }
        return barChartModel;
    }

    /**
     * The order of this array sets the line colours by index in getFakeLineChart and the bar
     * colours in getFakeBarChart.
     */
    private static String[] getColors(){
        String[] colors = {"#d50000", "#2196f3", "#ffab00", "#4caf50", "#9c27b0"};
        return colors;
    }

    /**
     * Copies every element in order into a new ArrayList. An empty array gives an empty list, and
     * a null array throws NullPointerException when its length is read.
     */
    private static ArrayList<String> getColor(String[] colors){
        ArrayList<String> dynamicColors = new ArrayList<>();
        for(int i = 0; i < colors.length; i++){
            dynamicColors.add(colors[i]);
        }
        return dynamicColors;
    }

    /**
     * The order of these labels pairs each one with the colour and the entries at the same index.
     * The array length also sets the number of bars.
     */
    private static String[] getLabels(){
        String[] labels = {"پراید", "پژو", "پیکان", "زانتیا", "نیسان"};
        return labels;
    }

    /**
     * Overloads the no-argument getLabels by parameter type and copies the given array in order
     * into a new ArrayList. Each chart gets its own list, so changing one chart's labels does not
     * touch another's.
     */
    private static ArrayList<String> getLabels(String[] labels){
        ArrayList<String> dynamicLabels = new ArrayList<>();
        for(int i = 0; i < labels.length; i++){
            dynamicLabels.add(labels[i]);
        }
        return dynamicLabels;
    }
}
