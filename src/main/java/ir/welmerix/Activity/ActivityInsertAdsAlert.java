/*
 * Collects the criteria for an ad alert and posts them to the server. The criteria are a brand,
 * model and series chain, a production-year range, a price range, a maximum mileage and an email,
 * all gathered into one AdsAlert object. Tapping a field opens a list or range dialog, and its
 * callback writes ids or bounds into adsAlert and shows the choice on the field. Delete taps reset
 * those values, and clearing a brand or model also clears the choices that depend on it. Submit
 * validates brand and email, fills user id, mileage and mail, and then hands toParams to
 * sendAdsAlertToServer.
 */
package ir.welmerix.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Dialog.BuilderDialogList;
import ir.welmerix.Dialog.BuilderDialogRangePicker;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.ValidatorHelper;
import ir.welmerix.Model.WebServiceModel.AdsAlert;
import ir.welmerix.Model.WebServiceModel.ServerMessage;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import ir.welmerix.uicomponent.Dialog.RangePickerDialog;
import ir.welmerix.uicomponent.Listener.OnFieldClickListener;
import ir.welmerix.uicomponent.Listener.OnRangePickerDialogButtonClick;
import ir.welmerix.uicomponent.View.FieldFiller;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.SmartEditText;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;
import java.util.Map;

public class ActivityInsertAdsAlert extends BaseActivity {
    /**
     * Kept as a field rather than a local because showPriceRangeDialog, which runs outside
     * initializeUiComponent, writes the chosen price range into it.
     */
    private FieldFiller ffPrice;
    /**
     * Replaced by a new module on every send, including each retry from the connection-error
     * dialog.
     */
    private WebServiceModule<ServerMessage> insertAdsAlertWebService;
    /**
     * The single mutable alert shared by every dialog callback and the submit handler; the code
     * treats an id of 0 as "not chosen", which the model and series guards rely on.
     */
    private AdsAlert adsAlert = new AdsAlert();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_ads_alert);
        setTitle("خبرم کن");
        hideKeyboard();
        initializeUiComponent();
    }

    /**
     * The views are held in final locals so the anonymous listeners below can capture them.
     */
    private void initializeUiComponent() {
        final FieldFiller ffBrand = (FieldFiller) findViewById(R.id.ffBrand);
        final FieldFiller ffModel = (FieldFiller) findViewById(R.id.ffModel);
        final FieldFiller ffSeries = (FieldFiller) findViewById(R.id.ffSeries);
        final FieldFiller ffProductionYear = (FieldFiller) findViewById(R.id.ffProductionYear);
        ffPrice = (FieldFiller) findViewById(R.id.ffPrice);
        ValidatorAppCompatSpinner vAcsMaxMileage = (ValidatorAppCompatSpinner) findViewById(R.id.vAcsMaxMileage);
        MainTextView txtSubmit = (MainTextView) findViewById(R.id.txtSubmit);
        final SmartEditText smrtEdtEmail = (SmartEditText) findViewById(R.id.smrtEdtEmail);

        // One listener serves all five fields and dispatches on the clicked view's id, so a new
        // field needs a case here and in onDeleteClick.
        OnFieldClickListener onFieldClickListener = new OnFieldClickListener() {
            @Override
            public void onFieldClick(FieldFiller fieldFiller) {
                switch (fieldFiller.getId()) {
                    case R.id.ffBrand:
                        // Held in a final local so the position the dialog reports indexes the
                        // same list whose titles were shown.
                        final ArrayList<SimpleListItem> brands = ManagerDatabase.getBrandsInSimpleForm();
                        initializingListDialog("برند را انتخاب نمایید :", brands,
                                new BuilderDialogList.OnDialogListClickListener() {
                                    @Override
                                    public void onListClick(int position) {
                                        adsAlert.setBrandId(brands.get(position).id);
                                        // A new brand makes any earlier model and series invalid,
                                        // so both ids go back to 0 and their fields are reset
                                        // before the brand is shown.
                                        adsAlert.setModelId(0);
                                        adsAlert.setSeriesId(0);
                                        ffModel.setDefaultMode();
                                        ffSeries.setDefaultMode();
                                        ffBrand.setCorrectMode(brands.get(position).title);
                                    }
                                });
                        break;
                    case R.id.ffModel:
                        // Models are looked up by brand id, so without a brand the dialog is not
                        // opened and a toast asks for one.
                        if (adsAlert.getBrandId() == 0) {
                            Toast.makeText(ActivityInsertAdsAlert.this, "لطفا اول برند را انتخاب نمایید", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        final ArrayList<SimpleListItem> models = ManagerDatabase.getModelsFromBrandIdInSimpleForm(adsAlert.getBrandId());
                        initializingListDialog("مدل را انتخاب نمایید :", models,
                                new BuilderDialogList.OnDialogListClickListener() {
                                    @Override
                                    public void onListClick(int position) {
                                        adsAlert.setModelId(models.get(position).id);
                                        // Changing the model invalidates the series, but the brand
                                        // is kept.
                                        adsAlert.setSeriesId(0);
                                        ffSeries.setDefaultMode();
                                        ffModel.setCorrectMode(models.get(position).title);
                                    }
                                });
                        break;
                    case R.id.ffSeries:
                        // Series depend on the model, and a model can only be set after a brand,
                        // so this one check covers both.
                        if (adsAlert.getModelId() == 0) {
                            Toast.makeText(ActivityInsertAdsAlert.this, "لطفا اول برند و مدل را انتخاب نمایید.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        final ArrayList<SimpleListItem> series = ManagerDatabase.getSeriesFromModelId(adsAlert.getModelId());
                        initializingListDialog("سری را انتخاب نمایید :", series,
                                new BuilderDialogList.OnDialogListClickListener() {
                                    @Override
                                    public void onListClick(int position) {
                                        adsAlert.setSeriesId(series.get(position).id);
                                        ffSeries.setCorrectMode(series.get(position).title);
                                    }
                                });
                        break;
                    case R.id.ffProductionYear:
                        // Years run from 1350 up to the current Persian calendar year; the dialog
                        // itself rejects a start greater than the end.
                        new RangePickerDialog(ActivityInsertAdsAlert.this).title("محدوده زمانی :").range(1350, new PersianCalendarHelper().getTodayPersianDate().getYear())
                                .firstIsBiggerErrorMessage("سال شروع نباید از سال پایان بزرگتر باشد.").listener(new OnRangePickerDialogButtonClick() {
                            @Override
                            public void onPositiveButtonClick(int startValue, int endValue) {
                                // For example, picking 1380 and 1395 shows "از 1380 تا 1395" and
                                // stores fromYear 1380, toYear 1395.
                                String details = "از " + startValue + " تا " + endValue;
                                ffProductionYear.setCorrectMode(details);
                                adsAlert.setFromYear(startValue);
                                adsAlert.setToYear(endValue);
                            }

                            // Cancelling leaves any previously chosen year range untouched.
                            @Override
                            public void onNegativeButtonClick() {

                            }
                        }).build().show();
                        break;
                    case R.id.ffPrice:
                        showPriceRangeDialog();
                        break;
                    default:
                        break;
                }
            }

            // Mirrors the selection cascade: deleting a brand clears model and series, deleting a
            // model clears series, and deleting a series clears only itself.
            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {
                switch (fieldFiller.getId()) {
                    case R.id.ffBrand:
                        adsAlert.setBrandId(0);
                        adsAlert.setModelId(0);
                        adsAlert.setSeriesId(0);
                        ffModel.setDefaultMode();
                        ffSeries.setDefaultMode();
                        break;
                    case R.id.ffModel:
                        adsAlert.setModelId(0);
                        adsAlert.setSeriesId(0);
                        ffSeries.setDefaultMode();
                        break;
                    case R.id.ffSeries:
                        adsAlert.setSeriesId(0);
                        break;
                    // Both bounds are reset together so a half-cleared range is never sent.
                    case R.id.ffProductionYear:
                        adsAlert.setFromYear(0);
                        adsAlert.setToYear(0);
                        break;
                    case R.id.ffPrice:
                        adsAlert.setFromPrice(0);
                        adsAlert.setToPrice(0);
                        break;
                    default:
                        break;
                }
            }
        };
        ffBrand.setOnFieldClickListener(onFieldClickListener);
        ffModel.setOnFieldClickListener(onFieldClickListener);
        ffSeries.setOnFieldClickListener(onFieldClickListener);
        ffProductionYear.setOnFieldClickListener(onFieldClickListener);
        ffPrice.setOnFieldClickListener(onFieldClickListener);


        // For a logged-in user the email box is prefilled with the user name; it stays editable
        // and is still validated on submit.
        if (RoleManager.with(this).isUserLoggedIn()) {
            smrtEdtEmail.setInput(RoleManager.with(this).getUser().getUserName());
        }

        // Upper mileage limits in kilometres; index 0 is shown as "همه" (all) instead of as 0.
        final int[] mileageItems = {0, 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000, 15000, 20000, 25000, 30000, 35000, 40000, 45000, 50000, 60000, 70000, 80000, 90000, 100000, 125000, 150000, 200000, 250000};
        ArrayList<String> items = new ArrayList<String>();
        String postFix = " کیلومتر";
        items.add("همه");
        // Starts at 1 because index 0 already has its "همه" label. Each value is formatted with
        // grouping separators from the default locale, e.g. 15000 becomes "15,000 کیلومتر", so
        // spinner position i matches mileageItems[i].
        for (int i = 1; i < mileageItems.length; i++) {
            items.add(String.format("%,.0f", Float.parseFloat(mileageItems[i] + "")) + postFix);
        }
        // Adds one item past the array, at position mileageItems.length (28), so the spinner holds
        // 29 entries and the submit handler maps this one separately.
        items.add("بیشتر از " + String.format("%,.0f", Float.parseFloat("250000")) + postFix);
        vAcsMaxMileage.setItems(items);


        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure shows a message per tap; a valid
                // brand and a non-empty, well-formed email are required before anything is sent.
                if (adsAlert.getBrandId() == 0) {
                    ffBrand.setMessage("انتخاب برند اجباری می باشد", 1);
                } else if (smrtEdtEmail.getInput() == null || smrtEdtEmail.getInput().equals("")) {
                    smrtEdtEmail.setMessage(1, "وارد کردن پست الکترونیکی اجباری می باشد");
                } else if (!ValidatorHelper.isValidEmail(smrtEdtEmail.getInput())) {
                    smrtEdtEmail.setMessage(1, "ایمیل شما معتبر نمی باشد");
                } else {
                    if (RoleManager.with(ActivityInsertAdsAlert.this).isUserLoggedIn()) {
                        adsAlert.setUserId(RoleManager.with(ActivityInsertAdsAlert.this).getUser().getId());
                    }
                    // The spinner only picks a maximum, so the lower mileage bound is always 0.
                    adsAlert.setFromMileage(0);
                    // the extra last spinner item stands for "more than the largest value"
                    if (vAcsMaxMileage.getDisplayItemPosition() == mileageItems.length) {
                        // The "more than 250,000" entry has no array value and is sent as 1000000.
                        adsAlert.setToMileage(1000000);
                    } else {
                        // Position maps straight to the array: position 0 ("همه") sends 0,
                        // position 11 sends 15000.
                        adsAlert.setToMileage(mileageItems[vAcsMaxMileage.getDisplayItemPosition()]);
                    }
                    adsAlert.setUserMail(smrtEdtEmail.getInput());
                    // toParams is evaluated twice; when it returns null nothing is sent and no
                    // message is shown.
                    if (adsAlert.toParams() != null) {
                        sendAdsAlertToServer(adsAlert.toParams());
                    }
                }
            }
        });
    }

    /**
     * params is final so the retry callback can resend exactly the same map.
     */
    private void sendAdsAlertToServer(final Map<String, String> params) {
        insertAdsAlertWebService = new WebServiceModule<ServerMessage>(ActivityInsertAdsAlert.this,
                Request.Method.POST,
                WebServiceUrls.ADS_ALERT,
                WebServiceType.SERVER_MESSAGE,
                new OnRequestStateChange<ServerMessage>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(ServerMessage serverMessage) {
                        stopLoading();
                        // On success the server message is toasted and the screen closes; on a
                        // false result the message is shown in a dialog and the form stays open
                        // for edits.
                        if (serverMessage.isResult()) {
                            Toast.makeText(ActivityInsertAdsAlert.this, serverMessage.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            DialogManager.showDescriptionDialog(ActivityInsertAdsAlert.this, "خطا", serverMessage.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        stopLoading();
                        // Retry calls this method again, which builds a fresh module with the same
                        // params.
                        DialogManager.showConnectionErrorDialogWithRetryButton(ActivityInsertAdsAlert.this, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                sendAdsAlertToServer(params);
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        stopLoading();
                        // No-connection handling is left to the inherited onInternetNotFound once
                        // the loading state is stopped.
                        onInternetNotFound();
                    }
                });
        // Params must be attached before start, since start sends the request.
        insertAdsAlertWebService.addParams(params);
        insertAdsAlertWebService.start();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Builds the price range picker, whose labels end in "میلیون" (million). The start and end
     * lists hold the same values, but the end list gets one extra "+950" item meaning no upper
     * bound.
     */
    private void showPriceRangeDialog() {
        ArrayList<String> startItems = new ArrayList<String>();
        final ArrayList<String> endItems = new ArrayList<String>();
        // Index 0 to 10 map to 0 to 10 million and index 11 to 950; the dialog reports positions,
        // which index this array.
        final int[] priceItems = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 950};
        for (int i = 0; i < priceItems.length; i++) {
            startItems.add("" + priceItems[i]);
            endItems.add("" + priceItems[i]);
        }
        endItems.add("+" + priceItems[priceItems.length - 1]);
        new BuilderDialogRangePicker()
                .title("محدوده قیمت").validationMessage("اولی نباید بزرگتر باشد")
                .description("لطفا محدوده قیمت را مشخص نمایید").positiveLabel("تایید").negativeLabel("انصراف")
                .onPositiveButtonClickListener(new BuilderDialogRangePicker.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(int startValue, int endValue) {
                        // startItems matches priceItems one to one, so the start position indexes
                        // the array directly.
                        adsAlert.setFromPrice(priceItems[startValue]);
                        // The end list has 13 items, so position 12 is the "+950" entry and is
                        // stored as toPrice 0. For example, start 3 and end 12 give fromPrice 3,
                        // toPrice 0 and the label " از 3 تا +950میلیون"; end 11 would store 950
                        // instead.
                        if (endValue == endItems.size() - 1) {
                            adsAlert.setToPrice(0);
                        } else {
                            adsAlert.setToPrice(priceItems[endValue]);
                        }
                        ffPrice.setCorrectMode(" از " + adsAlert.getFromPrice() + " تا " + endItems.get(endValue) + "میلیون");
                    }
                }).context(this).array(startItems, endItems).build().show();
    }

    /**
     * Copies only the titles, in list order, so the position passed to the click listener indexes
     * simpleListItems and the caller can read the matching id.
     */
    private void initializingListDialog(String title, ArrayList<SimpleListItem> simpleListItems, BuilderDialogList.OnDialogListClickListener onDialogListClickListener) {
        ArrayList<String> list = new ArrayList<String>();
        for (SimpleListItem simpleListItem : simpleListItems) {
            list.add(simpleListItem.title);
        }

        BuilderDialogList listDialog = new BuilderDialogList()
                .context(this)
                .list(list)
                .onDialogListClickListener(onDialogListClickListener)
                .title(title)
                .build();
        listDialog.show();
    }
}
