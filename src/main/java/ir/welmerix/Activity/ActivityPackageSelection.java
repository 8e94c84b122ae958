/*
 * Lets the user choose an ad package for the ad held by AdsManager, then either submit the ad at
 * once or pay for the package first through in-app billing. On creation it fetches the current
 * user's package list from the server. A list dialog sets selectedAdsPackage, and
 * checkSelectedPackage redraws the details and the main button from that field. Free packages
 * (canBuy false) go straight to sendAdsToServer. Paid ones pass through setup, inventory query,
 * buy and consume, each step started from the previous step's success callback, and end in
 * handleAfterConsume and the same upload. All billing steps share one status dialog,
 * loadingDialog, and purchaseHelper is disposed on destroy or when that dialog's button is
 * pressed.
 */
package ir.welmerix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rey.material.widget.ProgressView;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Adapter.RecyclerViewAdsPackageListAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.IabResult;
import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.Inventory;
import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.Purchase;
import ir.welmerix.CafeBazaar.CafeBazaarUtilities;
import ir.welmerix.CafeBazaar.CustomizeCafeBazaarIAP.CafeBazaarPurchaseHelper;
import ir.welmerix.CafeBazaar.CustomizeCafeBazaarIAP.OnConsumeFinishedListener;
import ir.welmerix.CafeBazaar.CustomizeCafeBazaarIAP.OnPurchaseFinishedListener;
import ir.welmerix.CafeBazaar.CustomizeCafeBazaarIAP.OnQueryFinishedListener;
import ir.welmerix.CafeBazaar.CustomizeCafeBazaarIAP.OnSetupSuccessFinishedListener;
import ir.welmerix.Dialog.BuilderDialog;
import ir.welmerix.Dialog.BuilderDialogList;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Dialog.OnDismissListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.DatabaseModel.AdsPackage;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.ModelHelper.AdsManager;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.NetworkHelper;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.View.IconTextView;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class ActivityPackageSelection extends BaseActivity {
    /**
     * Kept in a field so onDestroy can cancel a list request that is still in flight; each retry
     * replaces it with a new module.
     */
    private WebServiceModule<ArrayList<AdsPackage>> packageListWebService;
    /**
     * Starts empty so the selection dialog can open before the server answers; it is replaced only
     * by a non-null response list.
     */
    private ArrayList<AdsPackage> adsPackages = new ArrayList<>();
    private MainTextView txtMainAction;
    private MainTextView txtCarName;
    private MainTextView txtSelectPackage;

    /**
     * Null until the user picks a package in the dialog; the main button, the details block and
     * every billing step read it.
     */
    private AdsPackage selectedAdsPackage;
    /**
     * Held so the item-select callback can dismiss the dialog the adapter is shown in.
     */
    private BuilderDialogList dialog;
    private LinearLayout lnlContentContainer;
    private ProgressView progressView;

    /**
     * Created anew on each payment attempt in startCafeBazaarSetup and null before the first one,
     * which is why onDestroy and the status dialog button check it for null.
     */
    private CafeBazaarPurchaseHelper purchaseHelper;
    /**
     * The one status or error dialog used by the billing steps; showDialog dismisses the current
     * one before storing a new one here.
     */
    private BuilderDialog loadingDialog;
    private InnerTitleContainer paymentGateway;

    /**
     * Passed to purchaseHelper.buy as the request code; the purchase result comes back through
     * onActivityResult, which hands it to the helper.
     */
    private static final int CAFE_BAZAAR_REQUEST_CODE = 354;
    /**
     * Developer payload sent with each purchase request made in buy.
     */
    private static final String CAFE_BAZAAR_PAYLOAD = "CAFLOAD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        // The container and the progress view must be found before getPackagesFromServer runs,
        // because its onWaiting callback calls startLoading, which dereferences progressView
        // without a null check.
        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);
        initializingUiComponent();
        // The logged-in user's id from RoleManager is sent as the UserID parameter of the
        // package-list request.
        getPackagesFromServer(RoleManager.with(this).getUser().getId());
        setTitle("انتخاب بسته");
    }

    /**
     * Finds the views, shows the car name of the ad saved in AdsManager, wires one shared click
     * listener, and then draws the state with no package chosen.
     */
    public void initializingUiComponent() {
        paymentGateway = (InnerTitleContainer) findViewById(R.id.paymentGateway);
        txtMainAction = (MainTextView) findViewById(R.id.txtPackageMainAction);
        txtCarName = (MainTextView) findViewById(R.id.txtCarName);
        txtSelectPackage = (MainTextView) findViewById(R.id.txtSelectPackage);
        IconTextView icSelectPackage = (IconTextView) findViewById(R.id.icSelectPackage);

        txtCarName.setText(AdsManager.with(this).restore().getFullCarName());

        // One listener serves three views and dispatches on the view id; the icon and the select
        // text both open the package dialog.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.icSelectPackage:
                    case R.id.txtSelectPackage:
                        showPackageDialog();
                        break;
                    case R.id.txtPackageMainAction:
                        // With no package chosen, the main button only shows a toast and starts no
                        // request.
                        if (selectedAdsPackage == null) {
                            Toast.makeText(ActivityPackageSelection.this, "لطفا اول یک بسته انتخاب نمایید", Toast.LENGTH_SHORT).show();
                        } else {
                            // canBuy picks the path. When it is true, the billing flow starts and
                            // the ad is uploaded only after a successful consume. When it is
                            // false, the ad is uploaded right away.
                            if (selectedAdsPackage.canBuy) {
                                Log.e("PackageDebug", "getCafeBazaarProductToken : " + selectedAdsPackage.getCafeBazaarProductToken());
                                startPaymentProcess();
                            }else {
                                sendAdsToServer();
                            }
                        }
                        break;
                }
            }
        };
        txtSelectPackage.setOnClickListener(onClickListener);
        txtMainAction.setOnClickListener(onClickListener);
        icSelectPackage.setOnClickListener(onClickListener);

        // selectedAdsPackage is still null here, so this call hides the details container, shows
        // the error message and sets the select label.
        checkSelectedPackage();
    }

    /**
     * Syncs the details block, the select label, the main button label and the payment gateway row
     * with selectedAdsPackage; it runs once at start and after every pick in the dialog.
     */
    private void checkSelectedPackage() {
        LinearLayout lnlSelectedAdsPackageContainer = (LinearLayout) findViewById(R.id.lnlSelectedAdsPackageContainer);
        MainTextView txtSelectPackageErrorMessage = (MainTextView) findViewById(R.id.txtSelectPackageErrorMessage);

        MainTextView txtName = (MainTextView) findViewById(R.id.txtPackageName);
        MainTextView txtPrice = (MainTextView) findViewById(R.id.txtPackagePrice);
        MainTextView txtDescription = (MainTextView) findViewById(R.id.txtDescription);
        MainTextView txtUpdate = (MainTextView) findViewById(R.id.txtUpdate);
        MainTextView txtDuration = (MainTextView) findViewById(R.id.txtDuration);
        MainTextView txtAdsCount = (MainTextView) findViewById(R.id.txtAdsCount);

        if (selectedAdsPackage == null) {
            // The container and the error message are swapped together, and only when the
            // container is not already in the target state.
            if (lnlSelectedAdsPackageContainer.getVisibility() != View.GONE) {
                lnlSelectedAdsPackageContainer.setVisibility(View.GONE);
                txtSelectPackageErrorMessage.setVisibility(View.VISIBLE);
            }
            txtSelectPackage.setText("انتخاب بسته");
        } else {
            if (lnlSelectedAdsPackageContainer.getVisibility() != View.VISIBLE) {
                lnlSelectedAdsPackageContainer.setVisibility(View.VISIBLE);
                txtSelectPackageErrorMessage.setVisibility(View.GONE);
            }

            txtName.setText("نام بسته : " + selectedAdsPackage.persianName);
            // The price text comes from getPrice with this context; a raw price of 0 then
            // overwrites it with the free label, so the zero check must stay after this setText.
            txtPrice.setText("" + selectedAdsPackage.getPrice(ActivityPackageSelection.this));
            if (selectedAdsPackage.price == 0) {
                txtPrice.setText("رایگان");
            }
            txtDescription.setText("توضیحات : " + selectedAdsPackage.description);
            txtUpdate.setText("تعداد بروزرسانی : " + selectedAdsPackage.updateCounter);
            txtDuration.setText("اعتبار : " + selectedAdsPackage.duration);
            txtAdsCount.setText("تعداد آگهی : " + selectedAdsPackage.maxCounter);

            txtSelectPackage.setText("ویرایش بسته");
            // The payment gateway row is shown only for packages that need payment, matching the
            // canBuy routing in the click listener.
            if (selectedAdsPackage.canBuy) {
                txtMainAction.setText("خرید بسته و ثبت آگهی");
                paymentGateway.setVisibility(View.VISIBLE);
            } else {
                txtMainAction.setText("ثبت آگهی");
                paymentGateway.setVisibility(View.GONE);
            }
        }
    }

    private void showPackageDialog() {
        // Disabling the select text stops a second tap from opening another dialog while one is
        // up; the dismiss listener turns clicks back on.
        txtSelectPackage.setClickable(false);

        // The adapter is built over adsPackages as it is now; if the server has not answered yet
        // or returned null, this is the initial empty list.
        RecyclerViewAdsPackageListAdapter adapter = new RecyclerViewAdsPackageListAdapter(this, adsPackages, new OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The adapter's position indexes adsPackages, and the details are redrawn after
                // the dialog is dismissed.
                selectedAdsPackage = adsPackages.get(position);
                checkSelectedPackage();
            }
        });
        dialog = new BuilderDialogList()
                .context(this)
                .title("بسته مورد نظر را انتخاب نمایید :")
                .adapter(adapter)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        txtSelectPackage.setClickable(true);
                    }
                })
                .build().show();
    }


    /**
     * Posts UserID to the package-list URL, and WebServiceModule delivers the parsed
     * ArrayList<AdsPackage>. The retry button calls this method again with the same userId, which
     * builds a new module and overwrites the field.
     */
    public void getPackagesFromServer(final int userId) {
        packageListWebService = new WebServiceModule<ArrayList<AdsPackage>>(this,
                Request.Method.POST, WebServiceUrls.ADS_PACKAGE, WebServiceType.ADS_PACKAGE_LIST,
                new OnRequestStateChange<ArrayList<AdsPackage>>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(ArrayList<AdsPackage> adsPackageList) {
                        stopLoading();
                        // A null response keeps the previous list, which is empty at first; the
                        // details block is not redrawn here because nothing is selected yet.
                        if (adsPackageList != null) {
                            adsPackages = adsPackageList;
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        stopLoading();
                        DialogManager.showConnectionErrorDialogWithRetryButton(ActivityPackageSelection.this, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                getPackagesFromServer(userId);
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        stopLoading();
                        // A missing connection is handed to the inherited onInternetNotFound
                        // instead of the retry dialog used for other errors.
                        ActivityPackageSelection.this.onInternetNotFound();
                    }
                });
        packageListWebService.addParams("UserID", userId);
        packageListWebService.start();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending package-list request and disposes the billing helper if a payment
        // attempt ever created one.
        super.onDestroy();
        if (packageListWebService != null) {
            packageListWebService.cancelWebService();
        }
        if (purchaseHelper != null) {
            purchaseHelper.dispose();
        }
    }

    @Override
    public void startLoading() {
        // Loading hides the whole content container and shows the spinner, and stopLoading
        // reverses this; only the container is null-checked, so progressView must already be
        // found.
        if (lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.GONE);
        }
        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopLoading() {
        if (lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.VISIBLE);
        }
        if (progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the saved ad from AdsManager, stamps it with the selected package id and posts all its
     * params to the insert URL. This needs selectedAdsPackage to be non-null, which the main
     * button check and the billing path ensure. The response body is not read: any successful
     * response leads to the success dialog.
     */
    public void sendAdsToServer() {
        Ads ads = AdsManager.with(this).restore();
        ads.setAdsPackageId(selectedAdsPackage.id);
        WebServiceModule webService = new WebServiceModule<>
                (this, Request.Method.POST, WebServiceUrls.ADS_INSERT, WebServiceType.STRING, new OnRequestStateChange<String>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(String s) {
                        stopLoading();
                        handleAdsAfterInsert();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        stopLoading();
                        DialogManager.showConnectionErrorDialogWithRetryButton(ActivityPackageSelection.this, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                sendAdsToServer();
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        stopLoading();
                        // Unlike a server error, a lost connection shows a plain error dialog with
                        // no retry.
                        DialogManager.showInternetConnectionErrorDialog(ActivityPackageSelection.this);
                    }
                });
        webService.addParams(ads.getAdsInParamsForm());
        webService.start();
    }

    /**
     * Shows a dialog that cannot be cancelled, so the user can only leave through its button,
     * which clears the task and opens the panel that matches the user's role.
     */
    private void handleAdsAfterInsert() {
        new BuilderDialog().context(ActivityPackageSelection.this)
                .title("آگهی شما ثبت گردید")
                .description("آگهی شما با موفقیت ثبت گردید و پس از تایید کارشناسان سایت ، نمایش داده خواهد شد ، شما می توانید در پنل کاربری خود به آگهی های ثبت شده خود دسترسی داشته باشید.")
                .currentMode(1)
                .positiveLabel("پنل کاربری").cancelable(false)
                .onPositiveButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        // role type 4 is a gallery account
                        if (RoleManager.with(ActivityPackageSelection.this).getUserRoleTypeId() == 4) {
                            IntentHelper.openActivityAndClearTask(ActivityPackageSelection.this, ActivityGalleryPanel.class);
                        } else {
                            IntentHelper.openActivityAndClearTask(ActivityPackageSelection.this, ActivityUserPanel.class);
                        }
                        // Finishes this activity after the new task has been started.
                        ActivityPackageSelection.this.finish();
                    }
                }).build().show();
    }


    /**
     * Checks the network and then whether the store app is installed before touching billing;
     * either failure shows a dialog or the no-internet handling and stops there.
     */
    private void startPaymentProcess() {
        Log.e("PackageDebug", "startPaymentProcess");
        Log.e("PackageDebug", "selectedAdsPackage.getCafeBazaarProductToken() : " + selectedAdsPackage.getCafeBazaarProductToken());
        if (NetworkHelper.isNetworkConnected(this)) {
            if (CafeBazaarUtilities.isCafeBazaarInstalled(this)) {
                startCafeBazaarSetup();
            } else {
                showDialog(getString(R.string.cafeBazaarErrorInstallationTitle), getString(R.string.cafeBazaarErrorInstallationDescription));
            }
        } else {
            onInternetNotFound();
        }
    }

    /**
     * Creates a fresh helper for this attempt and shows the connection status dialog before the
     * asynchronous setup starts. Success continues to checkUserType, and failure swaps in the
     * connection-error dialog.
     */
    public void startCafeBazaarSetup() {
        Log.e("PackageDebug", "startCafeBazaarSetup");
        purchaseHelper = new CafeBazaarPurchaseHelper();
        showDialog(getString(R.string.cafeBazaarConnectionTitle), getString(R.string.cafeBazaarConnectionDescription));
        purchaseHelper.startSetup(this, new OnSetupSuccessFinishedListener() {
            @Override
            public void onSetupSuccessFinished(IabResult result) {
                checkUserType();
            }

            @Override
            public void onSetupFailureFinished(IabResult result) {
                showDialog(getString(R.string.cafeBazaarErrorConnectionTitle),
                        getString(R.string.cafeBazaarErrorConnectionDescription));
            }
        });
    }

    /**
     * Queries the user's owned items. If the selected package's product token is already owned,
     * that purchase goes straight to consume instead of a new buy, and consume then leads to the
     * upload. A failed query shows the connection-error dialog.
     */
    public void checkUserType() {
        Log.e("PackageDebug", "checkUserType");
        purchaseHelper.queryInventoryAsync(new OnQueryFinishedListener() {
            @Override
            public void onQuerySuccess(IabResult result, Inventory inventory) {
                boolean isUserBuyItBefore = purchaseHelper.isUserBuyItBefore(inventory, selectedAdsPackage.getCafeBazaarProductToken());
                if (isUserBuyItBefore) {
                    consume(inventory.getPurchase(selectedAdsPackage.getCafeBazaarProductToken()));
                } else {
                    buy();
                }
            }

            @Override
            public void onQueryFailureFinished(IabResult result, Inventory inv) {
                showDialog(getString(R.string.cafeBazaarErrorConnectionTitle),
                        getString(R.string.cafeBazaarErrorConnectionDescription));
            }
        });
    }

    public void buy() {
        Log.e("PackageDebug", "buy");
        // The status dialog is dismissed before the purchase screen is launched; its result comes
        // back through onActivityResult.
        dismissDialog();
        purchaseHelper.buy(selectedAdsPackage.getCafeBazaarProductToken(), CAFE_BAZAAR_REQUEST_CODE, CAFE_BAZAAR_PAYLOAD, new OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseSuccessFinished(IabResult result, Purchase purchase) {
                // Consumes only if the returned purchase's SKU equals the selected product token.
                // The status dialog shown next stays up while consume runs, and handleAfterConsume
                // dismisses it.
                boolean isUserBuyItBefore = purchase.getSku().equals(selectedAdsPackage.getCafeBazaarProductToken());
                if (isUserBuyItBefore) {
                    consume(purchase);
                }
                showDialog(getString(R.string.cafeBazaarConnectionTitle),
                        getString(R.string.cafeBazaarConnectionDescription));
            }

            @Override
            public void onPurchaseFailureFinished(IabResult result, Purchase purchase) {
                showDialog(getString(R.string.cafeBazaarErrorBuyingTitle),
                        getString(R.string.cafeBazaarErrorBuyingDescription));
            }
        });
    }

    /**
     * Consumes the given purchase; success continues to handleAfterConsume and failure shows the
     * buying-error dialog.
     */
    public void consume(Purchase purchase) {
        Log.e("PackageDebug", "consume");
        purchaseHelper.consume(purchase, new OnConsumeFinishedListener() {
            @Override
            public void onConsumeSuccessFinishedListener(Purchase purchase, IabResult result) {
                handleAfterConsume();
            }

            @Override
            public void onConsumeFailureFinishedListener(Purchase purchase, IabResult result) {
                showDialog(getString(R.string.cafeBazaarErrorBuyingTitle),
                        getString(R.string.cafeBazaarErrorBuyingDescription));
            }
        });
    }


    /**
     * Closes the billing status dialog and then uploads the ad with the paid package; from here on
     * the progress view shows loading.
     */
    public void handleAfterConsume() {
        dismissDialog();
        sendAdsToServer();
    }

    /**
     * The previous dialog is dismissed first, so loadingDialog always points at the one on screen.
     * Its only button disposes purchaseHelper, and the next payment attempt creates a new helper
     * in startCafeBazaarSetup.
     */
    private void showDialog(String title, String description) {
        dismissDialog();
        loadingDialog = new BuilderDialog()
                .context(this)
                .cancelable(false)
                .title(title)
                .description(description)
                .positiveLabel("بیخیال").onPositiveButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        if (purchaseHelper != null) {
                            purchaseHelper.dispose();
                        }
                    }
                }).currentMode(1).build().show();
    }

    public void dismissDialog() {
        // loadingDialog stays null until the first showDialog call.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass on the activity result to the helper for handling
        if (!purchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper, so pass it on again
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("IabDebug", "onActivityResult handled by IABUtil.");
        }
    }
}
