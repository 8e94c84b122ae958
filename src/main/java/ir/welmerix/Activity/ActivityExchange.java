/*
 * Lets the user set exchange preferences for one of their ads (brand, model, series and a price
 * range) and send them to the server. onCreate reads a MyAds from the intent. When the ad is not
 * exchange-able, the existing Exchange is fetched first and the form is built only once it
 * arrives; otherwise the form starts from an empty Exchange. The shared exchange field is what the
 * form shows and what gets sent, and field picks and deletes write into it, with 0 meaning unset.
 * Submit inserts or edits depending on the same isExchangeAble flag, and each success ends the
 * activity with RESULT_OK.
 */
package ir.welmerix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.BuilderDialogList;
import ir.welmerix.Dialog.BuilderDialogRangePicker;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.WebServiceModel.MyAds;
import ir.welmerix.Model.WebServiceModel.Roll.Exchange;
import ir.welmerix.Model.WebServiceModel.ServerMessage;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.Listener.OnFieldClickListener;
import ir.welmerix.uicomponent.View.FieldFiller;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityExchange extends BaseActivity {

    /**
     * Extras key for the serializable MyAds this screen works on; with no extras bundle at all the
     * activity finishes at once.
     */
    public static final String ARG_MY_ADS = "ARG_MY_ADS";
    public static final int REQUEST_ID = 1004;

    private LinearLayout lnlContentContainer;
    private ProgressView progressView;

    private MyAds myAds;
    /**
     * Starts empty so a new exchange has brand, model, series and both prices at 0, the value
     * every check here reads as unset; the edit path replaces it with the server copy.
     */
    private Exchange exchange = new Exchange();
    /**
     * Kept as a field because the price dialog's callback updates it after initializeUiComponent
     * has returned.
     */
    private FieldFiller ffPriceZone;

    /**
     * Held while the request runs; each retry builds a fresh module and overwrites the reference.
     */
    private WebServiceModule<Exchange> exchangeWebServiceModule;
    private WebServiceModule<String> editExchangeWebServiceModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(ARG_MY_ADS)) {
                myAds = (MyAds) bundle.getSerializable(ARG_MY_ADS);
                // A non-exchange-able ad goes down the edit path: its exchange is loaded first and
                // the form is built in the response. Otherwise the form is built right away over
                // the empty exchange.
                if (!myAds.isExchangeAble())
                    getExchangeFromServer();
                else
                    initializeUiComponent();
            }
        } else {
            finish();
        }

        // Runs on every path, including right after finish() when there were no extras.
        setTitle("معاوضه");
    }

    /**
     * Wires the form. It must run only once exchange holds its final value, because the listeners
     * and the restore block at the end read it directly.
     */
    private void initializeUiComponent() {
        initializeAdsBox();
        final MainTextView txtSubmit = (MainTextView) findViewById(R.id.txtSubmit);
        final FieldFiller ffBrand = (FieldFiller) findViewById(R.id.ffBrand);
        final FieldFiller ffModel = (FieldFiller) findViewById(R.id.ffModel);
        final FieldFiller ffSeries = (FieldFiller) findViewById(R.id.ffSeries);
        ffPriceZone = (FieldFiller) findViewById(R.id.ffPriceZone);

        OnFieldClickListener onFieldClickListener = new OnFieldClickListener() {
            @Override
            public void onFieldClick(FieldFiller fieldFiller) {
                // Selection is hierarchical: models are listed only for the chosen brand and
                // series only for the chosen model, so each pick clears the levels below it.
                switch (fieldFiller.getId()) {
                    case R.id.ffBrand:
                        final ArrayList<SimpleListItem> brands = ManagerDatabase.getBrandsInSimpleForm();
                        initializingListDialog("برند را انتخاب نمایید :", brands, new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {
                                exchange.setBrandId(brands.get(position).id);
                                ffBrand.setCorrectMode(brands.get(position).title);
                                // A new brand invalidates any earlier model and series, so both
                                // ids go back to 0 and their fields to the empty look. Without
                                // this, the ids sent could belong to a different brand.
                                exchange.setModelId(0);
                                exchange.setSeriesId(0);
                                ffModel.setDefaultMode();
                                ffSeries.setDefaultMode();
                            }
                        });
                        break;
                    case R.id.ffModel:
                        // Brand id 0 means unset, so there is no model list to query; the toast
                        // asks for a brand first and the dialog is skipped.
                        if (exchange.getBrandId() == 0) {
                            Toast.makeText(ActivityExchange.this, "لطفا اول برند را انتخاب نمایید", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        final ArrayList<SimpleListItem> models = ManagerDatabase.getModelsFromBrandIdInSimpleForm(exchange.getBrandId());
                        initializingListDialog("مدل را انتخاب نمایید :", models, new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {
                                exchange.setModelId(models.get(position).id);
                                ffModel.setCorrectMode(models.get(position).title);
                                // A new model invalidates the chosen series in the same way.
                                exchange.setSeriesId(0);
                                ffSeries.setDefaultMode();
                            }
                        });
                        break;
                    case R.id.ffSeries:
                        // Series depend on the model, so an unset model blocks this dialog the
                        // same way.
                        if (exchange.getModelId() == 0) {
                            Toast.makeText(ActivityExchange.this, "لطفا اول برند و مدل را انتخاب نمایید.", Toast.LENGTH_SHORT).show();
                            break;
                        }

                        final ArrayList<SimpleListItem> series = ManagerDatabase.getSeriesFromModelId(exchange.getModelId());
                        initializingListDialog("سری را انتخاب نمایید :", series, new BuilderDialogList.OnDialogListClickListener() {
                            @Override
                            public void onListClick(int position) {
                                exchange.setSeriesId(series.get(position).id);
                                ffSeries.setCorrectMode(series.get(position).title);
                            }
                        });
                        break;
                    case R.id.ffPriceZone:
                        showPriceRangeDialog();
                        break;
                }
            }

            // Deleting a level clears it and every level below it, mirroring the resets on
            // selection. Deleting the price range sets both bounds back to 0, the no-range state.
            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {
                switch (fieldFiller.getId()) {
                    case R.id.ffBrand:
                        exchange.setBrandId(0);
                        exchange.setModelId(0);
                        exchange.setSeriesId(0);
                        ffModel.setDefaultMode();
                        ffSeries.setDefaultMode();
                        break;
                    case R.id.ffModel:
                        exchange.setModelId(0);
                        exchange.setSeriesId(0);
                        ffSeries.setDefaultMode();
                        break;
                    case R.id.ffSeries:
                        exchange.setSeriesId(0);
                        break;
                    case R.id.ffPriceZone:
                        exchange.setFromPrice(0);
                        exchange.setToPrice(0);
                        break;
                }
            }
        };

        ffBrand.setOnFieldClickListener(onFieldClickListener);
        ffModel.setOnFieldClickListener(onFieldClickListener);
        ffSeries.setOnFieldClickListener(onFieldClickListener);
        ffPriceZone.setOnFieldClickListener(onFieldClickListener);

        // Submit picks the endpoint by the same flag that chose the loading path in onCreate:
        // insert for an exchange-able ad, edit otherwise.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txtSubmit:
                        if (myAds.isExchangeAble())
                            sentExchangeToServer();
                        else
                            sentExchangeEditRequestToServer();
                        break;
                }
            }
        };

        txtSubmit.setOnClickListener(onClickListener);

        //init edited data;
        if (exchange.getBrandId() != 0)
            ffBrand.setCorrectMode(exchange.getBrandName());

        if (exchange.getModelId() != 0)
            ffModel.setCorrectMode(exchange.getModelName());

        if (exchange.getSeriesId() != 0)
            ffSeries.setCorrectMode(exchange.getSeriesName());

        // Both bounds at 0 count as no range, so the field stays empty. A stored upper bound of 0
        // is shown as +950, the picker's open top. For example, from 3 and to 0 gives a label of 3
        // to +950.
        if (exchange.getFromPrice() != 0 || exchange.getToPrice() != 0)
            ffPriceZone.setCorrectMode(" از " + exchange.getFromPrice() + " تا " + (exchange.getToPrice() == 0 ? "+950" : String.valueOf(exchange.getToPrice())) + "میلیون");

    }

    /**
     * Loads the ad's existing exchange by posting its AdsID. On success, the result passes through
     * ModelFiller.fillExchange into the field, and only then is the form built. A network error
     * offers a retry that repeats this whole call, and a missing connection is handed to the base
     * activity's onInternetNotFound.
     */
    private void getExchangeFromServer() {
        exchangeWebServiceModule = new WebServiceModule<Exchange>(ActivityExchange.this, Request.Method.POST, WebServiceUrls.SHOW_EXCHANGE_DETAILS_API, WebServiceType.EXCHANGE, new OnRequestStateChange<Exchange>() {

            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(Exchange exchange) {
                stopLoading();
                // The parameter shadows the field, hence the qualified name.
                ActivityExchange.this.exchange = ModelFiller.fillExchange(exchange);
                initializeUiComponent();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityExchange.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        getExchangeFromServer();
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });

        exchangeWebServiceModule.addParams("AdsID", myAds.getId());
        exchangeWebServiceModule.start();
    }

    /**
     * Fills the read-only summary card from myAds. The thumbnail is loaded with Picasso only when
     * one is present, showing a placeholder meanwhile.
     */
    private void initializeAdsBox() {
        ImageView imgImage = (ImageView) findViewById(R.id.imgMyAdsThumbnail);
        MainTextView txtCarName = (MainTextView) findViewById(R.id.txtMyAdsCarName);
        MainTextView txtState = (MainTextView) findViewById(R.id.txtMyAdsState);
        MainTextView txtPrice = (MainTextView) findViewById(R.id.txtMyAdsPrice);
        MainTextView txtExpireDate = (MainTextView) findViewById(R.id.txtMyAdsExpireDate);
        MainTextView txtUpdateCounter = (MainTextView) findViewById(R.id.txtMyAdsUpdateCounter);
        MainTextView txtUsage = (MainTextView) findViewById(R.id.txtMyAdsUsage);
        MainTextView txtPackageType = (MainTextView) findViewById(R.id.txtMyAdsPackageType);

        txtCarName.setText(myAds.carName);
        txtState.setText("وضعیت : " + myAds.statusName);
        txtPrice.setText("قیمت : " + myAds.price + " تومان");
        txtUsage.setText("کارکرد : " + myAds.mileage);
        txtPackageType.setText("نوع پکیج : " + myAds.adsPackageName);
        txtExpireDate.setText("اعتبار : " + myAds.expireDate);
        txtUpdateCounter.setText("تعداد بروزرسانی باقی مانده : " + myAds.updateCounter);

        if (myAds.thumbnail != null)
            Picasso.with(this).load(myAds.thumbnail).placeholder(R.drawable.ph_ads_thumbnail).into(imgImage);
    }

    /**
     * Creates the exchange by posting AdsID and the whole exchange, serialized to JSON by Gson
     * under _ExchangeList. On success, a fixed confirmation toast is shown and the activity
     * finishes with RESULT_OK; an error offers a retry of the same call.
     */
    private void sentExchangeToServer() {
        WebServiceModule<ServerMessage> serverMessageWebServiceModule = new WebServiceModule<ServerMessage>(ActivityExchange.this, Request.Method.POST, WebServiceUrls.INSERT_EXCHANGE_CAR_API, WebServiceType.SERVER_MESSAGE, new OnRequestStateChange<ServerMessage>() {

            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ServerMessage serverMessage) {
                stopLoading();
                Toast.makeText(ActivityExchange.this, "درخواست معاوضه شما با موفقیت ثبت گردید", Toast.LENGTH_SHORT).show();
                gaveBackParameters();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityExchange.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        sentExchangeToServer();
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });

        serverMessageWebServiceModule.addParams("AdsID", myAds.getId());
        serverMessageWebServiceModule.addParams("_ExchangeList", new Gson().toJson(exchange));
        serverMessageWebServiceModule.start();
    }

    /**
     * Same payload as the insert, but sent to the edit endpoint. It expects a plain string
     * response, which is shown to the user as the toast.
     */
    private void sentExchangeEditRequestToServer() {
        editExchangeWebServiceModule = new WebServiceModule<String>(this, Request.Method.POST, WebServiceUrls.EXCHANGE_EDIT_API, WebServiceType.STRING, new OnRequestStateChange<String>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(String s) {
                stopLoading();
                Toast.makeText(ActivityExchange.this, s, Toast.LENGTH_SHORT).show();
                gaveBackParameters();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(ActivityExchange.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        sentExchangeEditRequestToServer();
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });

        editExchangeWebServiceModule.addParams("AdsID", myAds.getId());
        editExchangeWebServiceModule.addParams("_ExchangeList", new Gson().toJson(exchange));
        editExchangeWebServiceModule.start();
    }

    /**
     * Titles are added in the same order as simpleListItems, so the position passed back indexes
     * straight into the original list; the callbacks above rely on this to read id and title.
     */
    private void initializingListDialog(String title, ArrayList<SimpleListItem> simpleListItems, BuilderDialogList.OnDialogListClickListener listener) {
        ArrayList<String> list = new ArrayList<>();
        for (SimpleListItem simpleListItem : simpleListItems) {
            list.add(simpleListItem.title);
        }

        BuilderDialogList builderDialogList = new BuilderDialogList();
        BuilderDialogList listDialog = builderDialogList
                .context(ActivityExchange.this)
                .list(list)
                .onDialogListClickListener(listener)
                .title(title)
                .build();

        listDialog.show();
    }

    /**
     * Both pickers are built from priceItems, but the end list gets one extra entry. With 12
     * prices, start indexes run 0 to 11 and end indexes 0 to 12, where 12 reads +950 and stands
     * for no upper limit.
     */
    private void showPriceRangeDialog() {
        final ArrayList<String> startItems = new ArrayList<>();
        final ArrayList<String> endItems = new ArrayList<>();
        final int priceItems[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 950};

        for (int i = 0; i < priceItems.length; i++) {
            startItems.add(priceItems[i] + "");
            endItems.add(priceItems[i] + "");
        }

        endItems.add("+" + priceItems[priceItems.length - 1]);

        new BuilderDialogRangePicker()
                .title("محدوده قیمت")
                .validationMessage("اولی نباید بزرگتر باشد")
                .description("لطفا محدوده قیمت را مشخص نمایید")
                .positiveLabel("تایید")
                .negativeLabel("انصراف")
                .onPositiveButtonClickListener(new BuilderDialogRangePicker.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(int startValue, int endValue) {
                        // The picker returns indexes, not prices. For example, start 2 with end 12
                        // gives fromPrice 2 and, since 12 is the last end index, toPrice 0; end 5
                        // would give toPrice 5.
                        exchange.setFromPrice(priceItems[startValue]);
                        if (endValue == endItems.size() - 1)
                            exchange.setToPrice(0);
                        else
                            exchange.setToPrice(priceItems[endValue]);

                        // The label uses the end list's text, so the open-ended case shows +950
                        // even though 0 is stored.
                        ffPriceZone.setCorrectMode(" از " + exchange.getFromPrice() + " تا " + endItems.get(endValue) + "میلیون");
                    }
                })
                .context(this)
                .array(startItems, endItems)
                .build().show();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void startLoading() {
        // The content is hidden behind the spinner only in portrait; in landscape it stays visible
        // while loading.
        if (ManagerDisplay.isPortrait(this)) {
            if (lnlContentContainer != null) {
                lnlContentContainer.setVisibility(View.GONE);
            }
        }
        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopLoading() {
        // Mirror of startLoading: the content is shown again only in portrait, where it was
        // hidden.
        if (ManagerDisplay.isPortrait(this)) {
            if (lnlContentContainer != null) {
                lnlContentContainer.setVisibility(View.VISIBLE);
            }
        }
        if (progressView.getVisibility() != View.GONE)
            progressView.setVisibility(View.GONE);
    }

    /**
     * Shared success exit for insert and edit. It reports RESULT_OK with an empty intent, carrying
     * no data back, then closes.
     */
    public void gaveBackParameters() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
