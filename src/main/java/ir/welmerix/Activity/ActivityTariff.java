/*
 * Shows advertising tariffs as a horizontally scrolling list, using data built entirely in memory
 * with no network or database access. onCreate sets the layout first, then getTariffs builds four
 * TariffGroup objects, each holding its own list of AdsPackage entries, a name and a colour.
 * initializeRecyclerView hands that list to RecyclerViewTariffAdapter with an
 * RtlLinearLayoutManager. The order the groups are added in getTariffs is the order the adapter
 * receives them.
 */
package ir.welmerix.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Adapter.RecyclerViewTariffAdapter;
import ir.welmerix.Helper.RtlLinearLayoutManager;
import ir.welmerix.Model.DatabaseModel.AdsPackage;
import ir.welmerix.Model.WebServiceModel.TariffGroup;
import ir.welmerix.R;

import java.util.ArrayList;

public class ActivityTariff extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initializeRecyclerView runs, because findViewById there
        // would otherwise return null and setLayoutManager would throw.
        setContentView(R.layout.activity_tariff);

        // The tariff list is built synchronously on the main thread, so the adapter has its data
        // before the screen is first drawn.
        initializeRecyclerView(getTariffs());

        setTitle("تعرفه ها");

    }

    /**
     * Binds the given groups to the layout's RecyclerView; the list is passed to the adapter
     * as-is, and this screen never changes it afterwards.
     */
    private void initializeRecyclerView(ArrayList<TariffGroup> tariffs) {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Horizontal orientation with reverseLayout false, so each group becomes one page-like
        // column side by side with the others.
        recyclerView.setLayoutManager(new RtlLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerViewTariffAdapter(this, tariffs));

    }

    /**
     * Overrides the base-class hook to report that this screen shows a back button.
     */
    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Builds the fixed tariff catalogue: for every package it sets id, display name, duration,
     * maxCounter, updateCounter, report flag and price. The groups are returned in the order free,
     * special, dealer, gallery.
     */
    private ArrayList<TariffGroup> getTariffs() {

        ArrayList<TariffGroup> tariffGroups = new ArrayList<>();

        TariffGroup freeTariffGroup = new TariffGroup();
        ArrayList<AdsPackage> freeAdsPackages = new ArrayList<>();
        freeTariffGroup.setName("رایگان");

        // The single package in the first group has price 0 and hasReport false; every other
        // package below sets hasReport true.
        AdsPackage freeAdsPackage = new AdsPackage();
        freeAdsPackage.setId(1);
        freeAdsPackage.setPersianName("رایگان");
        freeAdsPackage.setDuration(10);
        freeAdsPackage.setMaxCounter(1);
        freeAdsPackage.setUpdateCounter(10);
        freeAdsPackage.setHasReport(false);
        freeAdsPackage.setPrice(0);

        freeAdsPackages.add(freeAdsPackage);
        freeTariffGroup.setAdsPackages(freeAdsPackages);


        TariffGroup specialTariffGroup = new TariffGroup();
        ArrayList<AdsPackage> specialAdsPackages = new ArrayList<>();
        specialTariffGroup.setName("آگهی ویژه");

        // Three tiers named "*", "**", "***", where price rises with duration and counters: 63000
        // for 20/1/20, 84000 for 30/1/30, 123000 for 30/2/40 (duration/maxCounter/updateCounter).
        AdsPackage firstSpecialAdsPackage = new AdsPackage();
        firstSpecialAdsPackage.setId(2);
        firstSpecialAdsPackage.setPersianName("*");
        firstSpecialAdsPackage.setDuration(20);
        firstSpecialAdsPackage.setMaxCounter(1);
        firstSpecialAdsPackage.setUpdateCounter(20);
        firstSpecialAdsPackage.setHasReport(true);
        firstSpecialAdsPackage.setPrice(63000);

        AdsPackage secondSpecialAdsPackage = new AdsPackage();
        secondSpecialAdsPackage.setId(3);
        secondSpecialAdsPackage.setPersianName("**");
        secondSpecialAdsPackage.setDuration(30);
        secondSpecialAdsPackage.setMaxCounter(1);
        secondSpecialAdsPackage.setUpdateCounter(30);
        secondSpecialAdsPackage.setHasReport(true);
        secondSpecialAdsPackage.setPrice(84000);

        AdsPackage thirdSpecialAdsPackage = new AdsPackage();
        thirdSpecialAdsPackage.setId(4);
        thirdSpecialAdsPackage.setPersianName("***");
        thirdSpecialAdsPackage.setDuration(30);
        thirdSpecialAdsPackage.setMaxCounter(2);
        thirdSpecialAdsPackage.setUpdateCounter(40);
        thirdSpecialAdsPackage.setHasReport(true);
        thirdSpecialAdsPackage.setPrice(123000);


        specialAdsPackages.add(firstSpecialAdsPackage);
        specialAdsPackages.add(secondSpecialAdsPackage);
        specialAdsPackages.add(thirdSpecialAdsPackage);
        specialTariffGroup.setAdsPackages(specialAdsPackages);


        TariffGroup dealerTariffGroup = new TariffGroup();
        ArrayList<AdsPackage> dealerAdsPackages = new ArrayList<>();
        dealerTariffGroup.setName("آگهی کارشناسان خودرو");

        // Every dealer tier keeps duration 30; maxCounter steps 5, 10, 15 while price steps
        // 243000, 414000, 486000.
        AdsPackage firstDealerAdsPackage = new AdsPackage();
        firstDealerAdsPackage.setId(5);
        firstDealerAdsPackage.setPersianName("*");
        firstDealerAdsPackage.setDuration(30);
        firstDealerAdsPackage.setMaxCounter(5);
        firstDealerAdsPackage.setUpdateCounter(30);
        firstDealerAdsPackage.setHasReport(true);
        firstDealerAdsPackage.setPrice(243000);

        AdsPackage secondDealerAdsPackage = new AdsPackage();
        secondDealerAdsPackage.setId(6);
        secondDealerAdsPackage.setPersianName("**");
        secondDealerAdsPackage.setDuration(30);
        secondDealerAdsPackage.setMaxCounter(10);
        secondDealerAdsPackage.setUpdateCounter(30);
        secondDealerAdsPackage.setHasReport(true);
        secondDealerAdsPackage.setPrice(414000);

        AdsPackage thirdDealerAdsPackage = new AdsPackage();
        thirdDealerAdsPackage.setId(7);
        thirdDealerAdsPackage.setPersianName("***");
        thirdDealerAdsPackage.setDuration(30);
        thirdDealerAdsPackage.setMaxCounter(15);
        thirdDealerAdsPackage.setUpdateCounter(40);
        thirdDealerAdsPackage.setHasReport(true);
        thirdDealerAdsPackage.setPrice(486000);

        dealerAdsPackages.add(firstDealerAdsPackage);
        dealerAdsPackages.add(secondDealerAdsPackage);
        dealerAdsPackages.add(thirdDealerAdsPackage);
        dealerTariffGroup.setAdsPackages(dealerAdsPackages);


        TariffGroup galleryTariffGroup = new TariffGroup();
        ArrayList<AdsPackage> galleryAdsPackages = new ArrayList<>();
        galleryTariffGroup.setName("آگهی نمایشگاه خودرو");

        // The gallery group is the only one with four tiers, and its maxCounter grows 10, 20, 35,
        // 45 alongside updateCounter 30, 30, 45, 55.
        AdsPackage firstGalleryAdsPackage = new AdsPackage();
        firstGalleryAdsPackage.setId(5);
        firstGalleryAdsPackage.setPersianName("*");
        firstGalleryAdsPackage.setDuration(30);
        firstGalleryAdsPackage.setMaxCounter(10);
        firstGalleryAdsPackage.setUpdateCounter(30);
        firstGalleryAdsPackage.setHasReport(true);
        firstGalleryAdsPackage.setPrice(456000);

        AdsPackage secondGalleryAdsPackage = new AdsPackage();
        secondGalleryAdsPackage.setId(6);
        secondGalleryAdsPackage.setPersianName("**");
        secondGalleryAdsPackage.setDuration(30);
        secondGalleryAdsPackage.setMaxCounter(20);
        secondGalleryAdsPackage.setUpdateCounter(30);
        secondGalleryAdsPackage.setHasReport(true);
        secondGalleryAdsPackage.setPrice(825000);

        AdsPackage thirdGalleryAdsPackage = new AdsPackage();
        thirdGalleryAdsPackage.setId(7);
        thirdGalleryAdsPackage.setPersianName("***");
        thirdGalleryAdsPackage.setDuration(30);
        thirdGalleryAdsPackage.setMaxCounter(35);
        thirdGalleryAdsPackage.setUpdateCounter(45);
        thirdGalleryAdsPackage.setHasReport(true);
        thirdGalleryAdsPackage.setPrice(1305000);

        AdsPackage forthGalleryAdsPackage = new AdsPackage();
        forthGalleryAdsPackage.setId(7);
        forthGalleryAdsPackage.setPersianName("****");
        forthGalleryAdsPackage.setDuration(30);
        forthGalleryAdsPackage.setMaxCounter(45);
        forthGalleryAdsPackage.setUpdateCounter(55);
        forthGalleryAdsPackage.setHasReport(true);
        forthGalleryAdsPackage.setPrice(1395000);

        galleryAdsPackages.add(firstGalleryAdsPackage);
        galleryAdsPackages.add(secondGalleryAdsPackage);
        galleryAdsPackages.add(thirdGalleryAdsPackage);
        galleryAdsPackages.add(forthGalleryAdsPackage);
        galleryTariffGroup.setAdsPackages(galleryAdsPackages);


        // Colours are parsed from "#rrggbb" strings, which Color.parseColor turns into opaque ARGB
        // ints; the free and dealer groups share the same grey.
        freeTariffGroup.setColor(Color.parseColor("#e0e0e0"));
        specialTariffGroup.setColor(Color.parseColor("#ffab40"));
        dealerTariffGroup.setColor(Color.parseColor("#e0e0e0"));
        galleryTariffGroup.setColor(Color.parseColor("#ffd740"));

        // This insertion order sets each group's position in the adapter.
        tariffGroups.add(freeTariffGroup);
        tariffGroups.add(specialTariffGroup);
        tariffGroups.add(dealerTariffGroup);
        tariffGroups.add(galleryTariffGroup);

        return tariffGroups;

    }

}
