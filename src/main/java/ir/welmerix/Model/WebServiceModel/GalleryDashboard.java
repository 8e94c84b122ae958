/*
 * Holds the dashboard entries and a list of ads from the server; the three getters split
 * dashboardDetailsList into parallel lists of ads, line charts and bar charts, so index i in each
 * comes from the same entry.
 */
package ir.welmerix.Model.WebServiceModel;

import com.google.gson.annotations.SerializedName;

import ir.welmerix.Model.WebServiceModel.Chart.BarChart.BarChartModel;
import ir.welmerix.Model.WebServiceModel.Chart.LineChart.LineChartModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dashboard items
 */
public class GalleryDashboard implements Serializable {
    @SerializedName("DashboardDetailsList")
    public ArrayList<GalleryDashboardDetails> dashboardDetailsList;
    @SerializedName("AdsList")
    public ArrayList<Ads> offerAdsList;

    public GalleryDashboard() {
    }

    /**
     * Each getter needs dashboardDetailsList to be non-null, since its loop dereferences it, and
     * builds a new list on every call; a null field in an entry is added as null, which keeps the
     * three lists aligned.
     */
    public ArrayList<MyAds> getMyAdsList() {
        ArrayList<MyAds> myAdsList = new ArrayList<>();
        for (GalleryDashboardDetails dashboardDetailse : dashboardDetailsList) {
            myAdsList.add(dashboardDetailse.myAds);
        }
        return myAdsList;
    }

    public ArrayList<LineChartModel> getLineChartModelList() {
        ArrayList<LineChartModel> lineChartModels = new ArrayList<>();
        for (GalleryDashboardDetails dashboardDetails : dashboardDetailsList) {
            lineChartModels.add(dashboardDetails.lineChartModel);
        }
        return lineChartModels;
    }

    public ArrayList<BarChartModel> getBarChartModelList() {
        ArrayList<BarChartModel> barChartModels = new ArrayList<>();
        for (GalleryDashboardDetails dashboardDetails : dashboardDetailsList) {
            barChartModels.add(dashboardDetails.barChartModel);
        }
        return barChartModels;
    }
}
