/*
 * Loads one existing car ad from the server by the id passed in the launching intent, builds an
 * edit form from it, and sends the edited ad back. onCreate reads the id and calls
 * getAdsFromServer. Its response fills the model with ModelFiller and passes it to
 * initializingUIComponent, which wires the views and copies the ad's values into them. Child
 * screens for physical details and option lists return through onActivityResult and write straight
 * into the shared ads field. Both the continue and overview actions run prepareAdsToInsert, which
 * copies the form back into that same object and validates it before anything is sent or saved.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.rey.material.widget.ProgressView;

import ir.welmerix.ActivityModule.ActivitySimpleListAndCheckBox;
import ir.welmerix.ActivityModule.ActivityStepByStepPhysicalDetails;
import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerAnimation;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.AdsManager;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.Upload.UploadModel;
import ir.welmerix.Upload.UploaderListFragment;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import ir.welmerix.uicomponent.Dialog.PersianDatePickerDialog;
import ir.welmerix.uicomponent.Listener.OnDatePickerDialogButtonClick;
import ir.welmerix.uicomponent.Listener.OnFieldClickListener;
import ir.welmerix.uicomponent.Model.PersianDate;
import ir.welmerix.uicomponent.View.FieldFiller;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.PersianRadioButton;
import ir.welmerix.uicomponent.View.SmartEditText;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityEditAds extends BaseActivity {


    /**
     * Intent extra key holding the int id of the ad to edit; without it onCreate finishes the
     * activity at once.
     */
    public static final String ARG_ADS_ID = "ARG_ADS_ID";

    // <editor-fold desc="Request Code">
    private static final int REQUEST_CODE_CAR = 0;
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on these values, so
     * each must stay distinct from the others.
     */
    private static final int REQUEST_CODE_PHYSICAL_DETAIL = 1;
    private static final int REQUEST_CODE_PRIMARY_OPTIONS = 2;
    private static final int REQUEST_CODE_MORE_OPTIONS = 3;
    private static final int REQUEST_CODE_AUTHENTICATION = 444;
    // </editor-fold>

    // <editor-fold desc="Fields And Temporary Models">
    private Ads ads;
    /**
     * Car choices returned by the car picker; only getCarResult assigns them, and they feed the
     * car field's display text only, never the ads model.
     */
    private SimpleListItem selectedBrand;
    private SimpleListItem selectedModel;
    private SimpleListItem selectedSeries;
    private SimpleListItem selectedDate;
    private SimpleListItem selectedGearbox;
    // </editor-fold>

    // <editor-fold desc="UI Views">
    private ScrollView scrollView;
    /**
     * Mileage input, shown only while the used-car radio is checked; prepareAdsToInsert reads it
     * only in that case.
     */
    private SmartEditText cEdtMileage;
    private FieldFiller fieldFillerCar;
    private FieldFiller fieldFillerPhysicalDetail;
    private PersianRadioButton pRdbNewCar, pRdbUsedCar, pRdbReceiptCar;

    /**
     * Spinners whose display positions encode model values: the instalment position is the payment
     * count minus one, gearbox and time-to-pay positions are stored as-is, and the production year
     * is mapped by a formula.
     */
    private ValidatorAppCompatSpinner vAcpInstalment, vApcGearbox, vAcpProductionYear, vAcpTimeToPay;
    private SmartEditText cEdtInstalmentPrice, cEdtPrePayment, cEdtSecondPrePayment, cEdtCashMoney;
    private PersianRadioButton pRdbCash, pRdbInstalment;
    private FieldFiller fieldFillerOptions, fieldFillerMoreOptions, ffTimeToGet;
    private SmartEditText cEdtDescription, cEdtTell;
    /**
     * Hidden while a request runs and shown again afterwards; views inside it are looked up only
     * after the ad has loaded.
     */
    private LinearLayout lnlContentContainer;
    private ProgressView progressView;
    // </editor-fold>

    // <editor-fold desc="Context">

    private Context context;
    // </editor-fold>

    // <editor-fold desc="WebService Module">
    private WebServiceModule<Ads> adsWebService;
    /**
     * Holds the current edit request; each send or retry replaces it with a new module.
     */
    private WebServiceModule<String> editAdsWebService;
    // </editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ads);
        context = this;

        // These two views are looked up before any request, because startLoading and stopLoading
        // use them while the ad is still being fetched.
        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);

        hideKeyboard();
        Bundle args = getIntent().getExtras();

        // The ad id is required; without it there is nothing to edit, so the screen closes instead
        // of showing an empty form.
        if (args != null && args.containsKey(ARG_ADS_ID)) {
            final int adsId = args.getInt(ARG_ADS_ID);
            getAdsFromServer(adsId, savedInstanceState);
        } else finish();

        // Runs even after finish() has been called, which is harmless because the activity is
        // already closing.
        setTitle("ویرایش آگهی");
    }


    @Override
    public boolean hasBackButton() {
        return true;
    }


    /**
     * Posts the ad id, and the user id when someone is logged in, to fetch the full ad; the
     * savedInstanceState is carried through so the upload boxes are only created on a fresh start.
     */
    private void getAdsFromServer(final int adsId, final Bundle savedInstanceState) {
        adsWebService = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.ADS, WebServiceType.ADS, new OnRequestStateChange<Ads>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(Ads ads) {
                // The form is built only from a non-null response; loading stops in either case.
                if (ads != null) {
                    // The parameter is reassigned to the filled model, so initializingUIComponent
                    // receives the filled copy and not the raw response.
                    ads = ModelFiller.fill(ads);
                    initializingUIComponent(savedInstanceState, ads);
                }
                stopLoading();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                // Retry calls this method again with the same id and bundle, which creates a fresh
                // request module.
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityEditAds.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        getAdsFromServer(adsId, savedInstanceState);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });
        adsWebService.addParams("AdsID", adsId);
        if (RoleManager.with(this).isUserLoggedIn())
            adsWebService.addParams("UserID", RoleManager.with(this).getUser().getId());

        adsWebService.start();
    }

    /**
     * Posts the edited ad as form parameters; on success it shows a toast and closes the screen,
     * and on a server error it offers a retry that re-sends the same object.
     */
    private void sendEditAdsRequestToServer(final Ads ads) {
        editAdsWebService = new WebServiceModule<>(this, Request.Method.POST, WebServiceUrls.EDIT_ADS, WebServiceType.STRING, new OnRequestStateChange<String>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(String response) {
                stopLoading();
                Toast.makeText(ActivityEditAds.this, "آگهی شما ویرایش گردید", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityEditAds.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        sendEditAdsRequestToServer(ads);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });
        // The whole parameter map is built by the model itself from its current field values.
        editAdsWebService.addParams(ads.getAdsInParamsForm(true));
        editAdsWebService.start();
    }


    // <editor-fold desc="Initializing UI Components">
    public void initializingUIComponent(Bundle savedInstanceState, Ads ads) {
        // Stores the model that every listener and prepareAdsToInsert later read and change; it
        // must be set before any listener below can fire.
        this.ads = ads;

        // Runs first so the uploader fragment is added while the rest of the form is wired.
        initializingUploadBoxes(savedInstanceState, ads);

        //<editor-fold desc="Find Views By Ids">
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        vAcpProductionYear = (ValidatorAppCompatSpinner) findViewById(R.id.vAcpProductionYear);
        vApcGearbox = (ValidatorAppCompatSpinner) findViewById(R.id.vApcGearbox);
        //</editor-fold>

        //<editor-fold desc="Car Part">
        vAcpProductionYear.setItems(ManagerDatabase.getYears(1350));
        // The gearbox position is saved directly as the gearbox value, so this list's order
        // defines the stored codes.
        vApcGearbox.setItems(ManagerDatabase.getGearBoxLabel());

        fieldFillerCar = (FieldFiller) findViewById(R.id.fieldFillerCar);
        // The car itself cannot be changed while editing; only its text is shown, so the car
        // request code is never started from this screen.
        fieldFillerCar.setEnabled(false);

        RadioGroup rdgMileage = (RadioGroup) findViewById(R.id.rdgMileage);
        pRdbNewCar = (PersianRadioButton) findViewById(R.id.pRdbNewCar);
        pRdbUsedCar = (PersianRadioButton) findViewById(R.id.pRdbUsedCar);
        pRdbReceiptCar = (PersianRadioButton) findViewById(R.id.pRdbReceiptCar);
        cEdtMileage = (SmartEditText) findViewById(R.id.cEdtMileage);

        // This listener is attached before the fill section checks a radio button, so the
        // programmatic setChecked below also runs it and shows the mileage field for used cars.
        rdgMileage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking the current visibility first keeps the animation from replaying when
                // the field is already in the right state.
                if (checkedId == pRdbUsedCar.getId()) {
                    if (cEdtMileage.getVisibility() == View.GONE)
                        ManagerAnimation.rotateIn(cEdtMileage, context);
                } else {
                    if (cEdtMileage.getVisibility() == View.VISIBLE)
                        ManagerAnimation.rotateOut(cEdtMileage, context);
                }
            }
        });
        //</editor-fold>

        //<editor-fold desc="Price Part">
        cEdtCashMoney = (SmartEditText) findViewById(R.id.cEdtCashMoney);
        cEdtPrePayment = (SmartEditText) findViewById(R.id.cEdtPrePayment);
        cEdtSecondPrePayment = (SmartEditText) findViewById(R.id.cEdtSecondPrePayment);
        cEdtInstalmentPrice = (SmartEditText) findViewById(R.id.cEdtInstalmentPrice);

        RadioGroup rdgPrice = (RadioGroup) findViewById(R.id.rdgPrice);
        pRdbCash = (PersianRadioButton) findViewById(R.id.pRdbCash);
        pRdbInstalment = (PersianRadioButton) findViewById(R.id.pRdbInstalment);
        final LinearLayout lnlInstalmentContainer = (LinearLayout) findViewById(R.id.lnlInstalmentContainer);

        // Switching to cash shows the cash amount and hides the instalment block; any other choice
        // does the reverse, each guarded by visibility so no animation repeats.
        rdgPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == pRdbCash.getId()) {
                    if (cEdtCashMoney.getVisibility() == View.GONE)
                        ManagerAnimation.rotateIn(cEdtCashMoney, context);
                    if (lnlInstalmentContainer.getVisibility() == View.VISIBLE)
                        ManagerAnimation.rotateOut(lnlInstalmentContainer, context);
                } else {
                    if (cEdtCashMoney.getVisibility() == View.VISIBLE)
                        ManagerAnimation.rotateOut(cEdtCashMoney, context);
                    if (lnlInstalmentContainer.getVisibility() == View.GONE)
                        ManagerAnimation.rotateIn(lnlInstalmentContainer, context);
                }
            }
        });

        vAcpInstalment = (ValidatorAppCompatSpinner) findViewById(R.id.vAcpInstalment);
        ArrayList<String> items = new ArrayList<>();
        // Builds 60 entries, 1 through 60, converted to Persian digits; position 0 means one
        // instalment, which is why the fill code subtracts one and the save code adds one.
        for (int i = 0; i < 60; i++) {
            items.add(TypefaceHelper.toPersianNumber((i + 1) + " قسط"));
        }
        vAcpInstalment.setItems(items);

        ffTimeToGet = (FieldFiller) findViewById(R.id.ffTimeToGet);

        ffTimeToGet.setOnFieldClickListener(new OnFieldClickListener() {
            @Override
            public void onFieldClick(FieldFiller fieldFiller) {
                // The picker opens on today's date and only allows years from the current one to
                // three years ahead.
                final PersianCalendarHelper persianCalendarHelper = new PersianCalendarHelper();
                PersianDatePickerDialog dialog = new PersianDatePickerDialog(ActivityEditAds.this);
                dialog.title("تاریخ را انتخاب نمایید").defaultDate(persianCalendarHelper.getTodayPersianDate())
                        .yearLimit(persianCalendarHelper.getTodayPersianDate().getYear(), persianCalendarHelper.getTodayPersianDate().getYear() + 3)
                        .listener(new OnDatePickerDialogButtonClick() {
                            @Override
                            public void onPositiveButtonClick(PersianDate date) {
                                ffTimeToGet.setInputText(date.getSentence());
                                // Only today or a future date is kept on the model; a past date
                                // clears the stored delivery date so validation fails until a
                                // valid date is picked.
                                if (persianCalendarHelper.isFuture(date) || persianCalendarHelper.isToday(date)) {
                                    ads.setDeliveryDate(date);
                                    ffTimeToGet.setCorrectMode(date.getSentence());
                                } else {
                                    ads.setDeliveryDate((PersianDate) null);
                                    ffTimeToGet.setMessage("تاریخی که انتخاب کرده اید گذشته است.", 1);
                                    ffTimeToGet.setErrorMode();
                                }

                            }

                            @Override
                            public void onNegativeButtonClick() {
                            }
                        })
                        .build().show();
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {

            }
        });


        vAcpTimeToPay = (ValidatorAppCompatSpinner) findViewById(R.id.vAcpTimeToPay);
        ArrayList<String> timeToPayItems = new ArrayList<>();
        // Six entries for one to six months; the selected position itself is saved as timeToPay,
        // so position 0 stands for the first entry.
        for (int i = 0; i < 6; i++) {
            timeToPayItems.add(TypefaceHelper.toPersianNumber((i + 1) + " ماه"));
        }
        vAcpTimeToPay.setItems(timeToPayItems);
        //</editor-fold>

        //<editor-fold desc="Field Filler Format">
        fieldFillerPhysicalDetail = (FieldFiller) findViewById(R.id.fieldFillerPhysicalDetail);
        fieldFillerPhysicalDetail.setOnFieldClickListener(new OnFieldClickListener() {
            @Override
            public void onFieldClick(FieldFiller fieldFiller) {
                Intent intent = new Intent(ActivityEditAds.this, ActivityStepByStepPhysicalDetails.class);
                // The result returns through onActivityResult under REQUEST_CODE_PHYSICAL_DETAIL
                // and is applied by getPhysicalDetailResponse.
                startActivityForResult(intent, REQUEST_CODE_PHYSICAL_DETAIL);
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {
                // Clearing the ids sets bodyId to 0, which makes prepareAdsToInsert reject the
                // form until physical details are picked again; the name fields are left
                // unchanged.
                ActivityEditAds.this.ads.setBodyId(0);
                ActivityEditAds.this.ads.setBodyColorId(0);
                ActivityEditAds.this.ads.setInsideColorId(0);
                ActivityEditAds.this.ads.setNumberPlateID(0);
                ActivityEditAds.this.ads.setFuelTypeId(0);
            }
        });

        fieldFillerOptions = (FieldFiller) findViewById(R.id.fieldFillerOptions);
        fieldFillerOptions.setOnFieldClickListener(new OnFieldClickListener() {
            @Override
            public void onFieldClick(FieldFiller fieldFiller) {
                // The option lists depend on the car series, so the picker opens only when a
                // series id is set; a zero id shows a toast instead.
                if (ads.getSeriesID() != 0) {
                    Intent intent_equipment = new Intent(ActivityEditAds.this, ActivitySimpleListAndCheckBox.class);
                    // Passes the full option list for the series together with the currently
                    // checked items, so the picker opens with the existing choices ticked.
                    intent_equipment.putExtra("mainArray", ManagerDatabase.getPrimaryOption(ads.getSeriesID()));
                    intent_equipment.putExtra("checkedArray", ads.getPrimaryOptionInSimpleListItemFormat());
                    intent_equipment.putExtra("toolbarTitle", "امکانات اصلی");
                    startActivityForResult(intent_equipment, REQUEST_CODE_PRIMARY_OPTIONS);
                } else {
                    Toast.makeText(ActivityEditAds.this, "لطفا اول مدل خودرو را مشخص نمایید", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {
                // Deleting resets both the label list and the id list so they stay the same length
                // and stay in step.
                ads.setPrimaryOptions(new ArrayList<>());
                ads.setPrimaryOptionId(new ArrayList<>());
            }
        });

        fieldFillerMoreOptions = (FieldFiller) findViewById(R.id.fieldFillerMoreOptions);
        fieldFillerMoreOptions.setOnFieldClickListener(new OnFieldClickListener() {
            @Override
            public void onFieldClick(FieldFiller fieldFiller) {
                if (ads.getSeriesID() != 0) {
                    Intent intent_equipment = new Intent(ActivityEditAds.this, ActivitySimpleListAndCheckBox.class);
                    intent_equipment.putExtra("mainArray", ManagerDatabase.getMoreOption(ads.getSeriesID()));
                    intent_equipment.putExtra("checkedArray", ads.getMoreOptionInSimpleListItemFormat());
                    intent_equipment.putExtra("toolbarTitle", "امکانات اضافی");
                    startActivityForResult(intent_equipment, REQUEST_CODE_MORE_OPTIONS);
                } else {
                    Toast.makeText(ActivityEditAds.this, "لطفا اول مدل خودرو را مشخص نمایید", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {
                ads.setMoreOptions(new ArrayList<>());
                ads.setMoreOptionIds(new ArrayList<>());
            }
        });
        setOptionDetailFormat(ads.getPrimaryOptions(), fieldFillerOptions);
        setOptionDetailFormat(ads.getMoreOptions(), fieldFillerMoreOptions);
        //</editor-fold>

        //<editor-fold desc="Addition Description and Action Button">
        cEdtDescription = (SmartEditText) findViewById(R.id.cEdtDescription);
        final MainTextView txtContinue = (MainTextView) findViewById(R.id.txtContinue);
        final MainTextView txtOverview = (MainTextView) findViewById(R.id.txtOverview);

        // One shared listener handles both buttons; both validate through prepareAdsToInsert,
        // which returns null when any check fails, so nothing is sent or saved on invalid input.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txtContinue:
                        Ads ads = prepareAdsToInsert();
                        if (ads != null) sendEditAdsRequestToServer(ads);
                        break;
                    case R.id.txtOverview:
                        goToOverviewStep();
                        break;
                }
            }
        };

        txtContinue.setOnClickListener(onClickListener);
        txtOverview.setOnClickListener(onClickListener);



        //</editor-fold>

        cEdtTell = (SmartEditText) findViewById(R.id.cEdtTell);


        //<editor-fold desc="Fill UI Components">
        final String fillerKey = " ، ";
        // The fill section copies the loaded model into the views; the radio listeners above are
        // already attached, so the checked buttons also set which blocks are visible.
        fieldFillerCar.setCorrectMode(ads.getCarName());

        // The physical-detail summary joins the five names with the separator;
        // getPhysicalDetailResponse builds the same string after a new choice.
        fieldFillerPhysicalDetail.setCorrectMode(
                ads.getBodyName() + fillerKey + ads.getBodyColorName() + fillerKey + ads.getInsideColorName() + fillerKey + ads.getNumberPlateName() + fillerKey + ads.getFuelTypeName()
        );

        // Mileage uses -1 for the receipt-car option, 0 for a new car and any other value for a
        // used car; prepareAdsToInsert writes back the same codes.
        if (ads.getMileage() == -1) {
            pRdbReceiptCar.setChecked(true);
        } else if (ads.getMileage() == 0) {
            pRdbNewCar.setChecked(true);
        } else {
            pRdbUsedCar.setChecked(true);
            cEdtMileage.setInput(ads.getMileage() + "");
        }

        if (ads.isInstallment()) {
            pRdbInstalment.setChecked(true);
            cEdtPrePayment.setInput(ads.getPrePayment() + "");
            cEdtSecondPrePayment.setInput(ads.getSecondaryPrePayment() + "");
            cEdtInstalmentPrice.setInput(ads.getPaymentQuantity() + "");
            // A stored count of 12 instalments selects position 11, the entry for 12.
            vAcpInstalment.setDisplayItemPosition(ads.getPaymentNumbers() - 1);
            vAcpTimeToPay.setDisplayItemPosition(ads.getTimeToPay());
        } else {
            pRdbCash.setChecked(true);
            cEdtCashMoney.setInput(ads.getPrice() + "");
        }

        cEdtTell.setInput(ads.getCellPhone());
        cEdtDescription.setInput(ads.getDescription());

        setOptionDetailFormat(ads.getPrimaryOptions(), fieldFillerOptions);
        setOptionDetailFormat(ads.getMoreOptions(), fieldFillerMoreOptions);

        // Maps the year to a spinner position; prepareAdsToInsert applies the inverse. With a list
        // of 50 years, year 1390 gives 1350 - 1390 + 49 = 9, and saving position 9 gives 49 - 9 +
        // 1350 = 1390 again.
        vAcpProductionYear.setDisplayItemPosition(1350 - ads.getProductionYear() + ManagerDatabase.getYears(1350).size() - 1);
        vApcGearbox.setDisplayItemPosition(ads.getGearbox());

        // The delivery field is filled only when the ad already has a delivery date; otherwise it
        // keeps its default state.
        if (ads.getDeliveryDateInPersianDateFormat() != null) {
            ffTimeToGet.setCorrectMode(ads.getDeliveryDateInPersianDateFormat().getSentence());
        }
        //</editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="Navigation Between CarOverView">
    private void goToOverviewStep() {
        // The same validation as the continue button; the ad is only saved and previewed when it
        // passes.
        Ads ads = prepareAdsToInsert();
        if (ads != null) {
            // The validated ad is saved locally and also passed as a serializable extra to the
            // details screen.
            AdsManager.with(this).save(ads);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ActivityAdsDetails.ARG_ADS, ads);
            IntentHelper.openActivity(this, ActivityAdsDetails.class, bundle);
        }


    }

    // </editor-fold>

    // <editor-fold desc="Uploader Operation">
    private void initializingUploadBoxes(Bundle savedInstanceState, Ads ads) {
        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was added before, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ArrayList<UploadModel> modelsList = new ArrayList<>();
            // Always six slots; the first carries an extra label, and every slot uses the 4:3
            // ratio with a 400 by 300 target size.
            for (int i = 0; i < 6; i++) {
                if (i == 0) {
                    // Prefills a slot only when the ad has an image at that index, reading the
                    // request id at the same index, so the request id list must be at least as
                    // long as the image list.
                    if (ads != null && ads.getImages() != null && ads.getImages().size() > i)
                        modelsList.add(new UploadModel(this, "#009688", "عکس اصلی").
                                addParams("RequestID", ads.getRequestIds().get(i)).
                                setImageUrl(ads.getImages().get(i)).
                                setAspectRatio(UploadModel.ASPECT_RATIO_4_3).setDestinationWidth(400).
                                setDestinationHeight(300));
                    else
                        modelsList.add(new UploadModel(this, "#009688", "عکس اصلی").
                                setAspectRatio(UploadModel.ASPECT_RATIO_4_3).setDestinationWidth(400).
                                setDestinationHeight(300));
                } else {
                    if (ads != null && ads.getImages() != null && ads.getImages().size() > i)
                        modelsList.add(new UploadModel(this, "#009688").
                                addParams("RequestID", ads.getRequestIds().get(i)).
                                setImageUrl(ads.getImages().get(i)).
                                setAspectRatio(UploadModel.ASPECT_RATIO_4_3).setDestinationWidth(400).
                                setDestinationHeight(300));
                    else
                        modelsList.add(new UploadModel(this, "#009688").
                                setAspectRatio(UploadModel.ASPECT_RATIO_4_3).setDestinationWidth(400).
                                setDestinationHeight(300));
                }
            }

            // The upload slots live in a fragment, and prepareAdsToInsert later collects their
            // request ids through UploaderListFragment.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.uploadBoxContainer, UploaderListFragment.newInstance(modelsList, 3))
                    .commit();
        }
    }
    // </editor-fold>

    // <editor-fold desc="Functional Methods">
    public Ads prepareAdsToInsert() {
        boolean isProcessSuccess = true;
        Ads ads = this.ads;

        // Inverse of the fill mapping: the selected position is turned back into the year value.
        ads.setProductionYear(ManagerDatabase.getYears(1350).size() - 1 - vAcpProductionYear.getDisplayItemPosition() + 1350);
        ads.setGearbox(vApcGearbox.getDisplayItemPosition());

        // <editor-fold desc="Physical Detail Part">
        if (ads.getBodyId() == 0) {
            isProcessSuccess = false;
            fieldFillerPhysicalDetail.setMessage("مشخصات فیزیکی را مشخص نمایید", 1);
        }
        // </editor-fold>

        // <editor-fold desc="Car Part and Mileage">
        int mileage = 0;
        if (pRdbNewCar.isChecked())
            mileage = 0;
        else if (pRdbUsedCar.isChecked()) {
            if (cEdtMileage.getInput().equals("")) {
                isProcessSuccess = false;
                cEdtMileage.setMessage(1, "لطفا میزان کارکرد را وارد نمایید");
            } else {
                try {
                    mileage = Integer.parseInt(cEdtMileage.getInput());
                } catch (NumberFormatException e) {
                    isProcessSuccess = false;
                    cEdtMileage.setMessage(1, "لطفا میزان کارکرد را وارد نمایید");
                }
            }
        } else if (pRdbReceiptCar.isChecked())
            mileage = -1;

        ads.setMileage(mileage);
        // </editor-fold>

        // <editor-fold desc="Additional Part">
        ads.setDescription(cEdtDescription.getInput());

        // </editor-fold>

        // <editor-fold desc="Price Part">
        ArrayList<String> allRequestIds = UploaderListFragment.getRequestIds();
        ads.setRequestIds(allRequestIds);
        boolean isInstalment = pRdbInstalment.isChecked();
        ads.setIsInstallment(isInstalment);
        // Only the checked payment mode is read and validated; values for the other mode stay as
        // they were on the model.
        if (pRdbCash.isChecked()) {
            if (cEdtCashMoney.getInput().length() > 0) {
                if (!cEdtCashMoney.getInput().equals("")) {
                    // Ten digits are allowed, so 9999999999 is parsed while an eleven-digit entry
                    // fails with a message.
                    if (cEdtCashMoney.getInput().length() <= 10)
                        ads.setPrice(Long.parseLong(cEdtCashMoney.getInput()));
                    else {
                        isProcessSuccess = false;
                        cEdtCashMoney.setMessage(1, "تعداد ارقام نباید از 10 بیشتر باشد");
                    }
                } else ads.setPrice(0L);
            } else {
                isProcessSuccess = false;
                cEdtCashMoney.setMessage(1, "مبلغ را وارد نمایید");
            }
        } else if (pRdbInstalment.isChecked()) {
            // The down payment and the instalment amount are required; the second down payment may
            // be empty and is then stored as 0.
            if (cEdtPrePayment.getInput().length() > 0) {
                if (cEdtPrePayment.getInput().length() <= 10)
                    ads.setPrePayment(Long.parseLong(cEdtPrePayment.getInput()));
                else {
                    isProcessSuccess = false;
                    cEdtPrePayment.setMessage(1, "تعداد ارقام نباید از 10 بیشتر باشد");
                }
            } else {
                isProcessSuccess = false;
                cEdtPrePayment.setMessage(1, "پیش پرداخت را وارد نمایید");
            }
            if (cEdtInstalmentPrice.getInput().length() > 0) {
                if (!cEdtInstalmentPrice.getInput().equals("")) {
                    if (cEdtInstalmentPrice.getInput().length() <= 10)
                        ads.setPaymentQuantity(Long.parseLong(cEdtInstalmentPrice.getInput()));
                    else {
                        isProcessSuccess = false;
                        cEdtInstalmentPrice.setMessage(1, "تعداد ارقام نباید از 10 بیشتر باشد");
                    }
                } else ads.setPaymentQuantity(0L);
            } else {
                isProcessSuccess = false;
                cEdtInstalmentPrice.setMessage(1, "مبلغ هر قسط را وارد نمایید");
            }
            // The spinner position plus one gives the instalment count, so position 0 gives 1.
            ads.setPaymentNumbers(vAcpInstalment.getDisplayItemPosition() + 1);

            if (!cEdtSecondPrePayment.getInput().equals("")) {
                if (cEdtSecondPrePayment.getInput().length() <= 10)
                    ads.setSecondaryPrePayment(Long.parseLong(cEdtSecondPrePayment.getInput()));
                else {
                    isProcessSuccess = false;
                    cEdtSecondPrePayment.setMessage(1, "تعداد ارقام نباید از 10 بیشتر باشد");
                }
            } else ads.setSecondaryPrePayment(0L);

            // A delivery date is required only in instalment mode; the date picker clears it when
            // a past date is chosen.
            if (ads.getDeliveryDateInPersianDateFormat() == null) {
                isProcessSuccess = false;
                ffTimeToGet.setMessage("زمان تحویل را وارد نمایید", 1);
            }

            ads.setTimeToPay(vAcpTimeToPay.getDisplayItemPosition());


        }
        // </editor-fold>

        // <editor-fold desc="Tell Number Check">
        if (cEdtTell.getInput().length() > 0)
            ads.setCellPhone(cEdtTell.getInput());
        else {
            isProcessSuccess = false;
            cEdtTell.setMessage(1, "تلفن تماس را وارد نمایید");
        }

        // </editor-fold>

        // <editor-fold desc="Login Check">
        if (RoleManager.with(this).isUserLoggedIn()) {
            ads.setUserId(RoleManager.with(this).getUser().getId());
            ads.setCityId(RoleManager.with(this).getUser().getCityId());
            ads.setCityName(RoleManager.with(this).getUser().getCityName());
            ads.setStateName(RoleManager.with(this).getUser().getStateName());
        } else {
            ads.setUserId(0);
            ads.setCityId(0);
            ads.setCityName("نا مشخص");
            ads.setStateName("نا مشخص");
        }


        //Log
        {
            // Logs the whole model as JSON at error level before the result is decided, including
            // on invalid input.
            Gson gson = new Gson();
            String json = gson.toJson(ads);
            Log.e("EditAds", "Ads Before Send : " + json);
        }
        // </editor-fold>

        if (!isProcessSuccess) {
            // Scrolls to the top so the user sees the fields that now show error messages.
            scrollView.smoothScrollTo(0, 0);
            ads = null;
        } else {
            // Marks a valid ad with a fixed last-update text for display in the preview.
            ads.setLastUpdate("ثبت نشده - پیش نمایش");
        }
        return ads;
    }


    /**
     * Applies the primary-option picker result: the checked items become parallel id and label
     * lists, then the summary is redrawn even if the bundle lacked the key.
     */
    public void getMainOptionResult(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("checkedArray")) {
                ArrayList<SimpleListItem> temp_equipment = (ArrayList<SimpleListItem>) bundle.getSerializable("checkedArray");
                ads.setPrimaryOptionId(ManagerDatabase.getIds(temp_equipment));
                ads.setPrimaryOptions(ManagerDatabase.getLabels(temp_equipment));
            }
            setOptionDetailFormat(ads.getPrimaryOptions(), fieldFillerOptions);
        }
    }

    /**
     * Same handling as getMainOptionResult, but for the additional options and their field.
     */
    public void getMoreOptionResult(Bundle bundle) {
        if (bundle != null) {


            if (bundle.containsKey("checkedArray")) {
                ArrayList<SimpleListItem> temp_equipment = (ArrayList<SimpleListItem>) bundle.getSerializable("checkedArray");
                ads.setMoreOptionIds(ManagerDatabase.getIds(temp_equipment));
                ads.setMoreOptions(ManagerDatabase.getLabels(temp_equipment));
            }
            setOptionDetailFormat(ads.getMoreOptions(), fieldFillerMoreOptions);
        }
    }

    /**
     * Each of the five items is read without a null check, so the car picker must return all five
     * keys.
     */
    public void getCarResult(Bundle bundle) {
        if (bundle != null) {
            selectedBrand = (SimpleListItem) bundle.getSerializable("selectedBrand");
            selectedModel = (SimpleListItem) bundle.getSerializable("selectedModel");
            selectedSeries = (SimpleListItem) bundle.getSerializable("selectedSeries");
            selectedDate = (SimpleListItem) bundle.getSerializable("selectedDate");
            selectedGearbox = (SimpleListItem) bundle.getSerializable("selectedGearbox");

            String fillerKey = " ، ";

            fieldFillerCar.setCorrectMode(selectedBrand.title +
                    fillerKey + selectedModel.title + fillerKey + selectedSeries.title + fillerKey
                    + selectedDate.title + fillerKey + selectedGearbox.title
            );
        }
    }

    /**
     * Copies each returned id and title into the model and rebuilds the summary text; all five
     * items must be present in the bundle.
     */
    public void getPhysicalDetailResponse(Bundle bundle) {
        if (bundle != null) {
            SimpleListItem selectedBody = (SimpleListItem) bundle.getSerializable("selectedBody");
            SimpleListItem selectedBodyColor = (SimpleListItem) bundle.getSerializable("selectedBodyColor");
            SimpleListItem selectedInsideColor = (SimpleListItem) bundle.getSerializable("selectedInsideColor");
            SimpleListItem selectedNumberPlate = (SimpleListItem) bundle.getSerializable("selectedNumberPlate");
            SimpleListItem selectedFuelType = (SimpleListItem) bundle.getSerializable("selectedFuelType");

            ads.setBodyId(selectedBody.id);
            ads.setBodyName(selectedBody.title);
            ads.setBodyColorId(selectedBodyColor.id);
            ads.setBodyColorName(selectedBodyColor.title);
            ads.setInsideColorId(selectedInsideColor.id);
            ads.setInsideColorName(selectedInsideColor.title);
            ads.setNumberPlateID(selectedNumberPlate.id);
            ads.setNumberPlateName(selectedNumberPlate.title);
            ads.setFuelTypeId(selectedFuelType.id);
            ads.setFuelTypeName(selectedFuelType.title);

            String fillerKey = " ، ";
            fieldFillerPhysicalDetail.setCorrectMode(
                    ads.getBodyName() + fillerKey + ads.getBodyColorName() + fillerKey + ads.getInsideColorName() + fillerKey + ads.getNumberPlateName() + fillerKey + ads.getFuelTypeName()
            );
        }
    }



    /**
     * Builds a short summary from at most the first three labels, separated by commas, and adds a
     * suffix when there are more. For ["A","B"] it first builds "A , B , ", sees a comma second
     * from the end and trims three characters to get "A , B". For four labels it gives "A , B , C
     * " followed by the suffix. An empty list puts the field back to its default mode.
     */
    public void setOptionDetailFormat(ArrayList<String> FieldDetail, FieldFiller ff_demonstration) {
        if (FieldDetail.size() <= 0) {
            ff_demonstration.setDefaultMode();
        } else {
            int maxWordCount = 3, minWordCount = 0;

            String mainString = "";
            for (int i = 0; i < FieldDetail.size(); i++) {
                if (i < maxWordCount && i >= minWordCount) {
                    mainString += FieldDetail.get(i);
                    // Index 2 is the third and last shown label, so it takes a trailing space
                    // instead of a separator.
                    if (i != 2) {
                        mainString += " , ";
                    } else mainString += " ";
                }
            }
            if (FieldDetail.size() > maxWordCount)
                mainString += "و...";
            // Removes the trailing " , " left when fewer than three labels were added.
            if (mainString.toCharArray()[mainString.length() - 2] == ',')
                mainString = mainString.substring(0, mainString.length() - 3);
            if (!mainString.equals("")) {
                ff_demonstration.setCorrectMode(mainString);
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="On Activity Result">
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; each handler null-checks the extras bundle, and
        // super is always called afterwards.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAR:
                    Bundle bundle = data.getExtras();
                    getCarResult(bundle);
                    break;

                case REQUEST_CODE_PHYSICAL_DETAIL:
                    Bundle bundle1 = data.getExtras();
                    getPhysicalDetailResponse(bundle1);
                    break;

                case REQUEST_CODE_PRIMARY_OPTIONS:
                    Bundle bundle2 = data.getExtras();
                    getMainOptionResult(bundle2);
                    break;

                case REQUEST_CODE_MORE_OPTIONS:
                    Bundle bundle3 = data.getExtras();
                    getMoreOptionResult(bundle3);
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //</editor-fold>

    @Override
    public void startLoading() {
        // The container null check keeps this working even if the content view had no such
        // container; the progress view is only touched when its visibility actually changes.
        if (lnlContentContainer != null) lnlContentContainer.setVisibility(View.GONE);
        if (progressView.getVisibility() != View.VISIBLE) progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        // Shows the form again after any request ends, whether it succeeded or failed.
        if (lnlContentContainer != null) lnlContentContainer.setVisibility(View.VISIBLE);
        if (progressView.getVisibility() != View.GONE) progressView.setVisibility(View.GONE);
    }
}
