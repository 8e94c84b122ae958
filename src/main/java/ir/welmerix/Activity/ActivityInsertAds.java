/*
 * Collects a car sale ad on one form and keeps it in a single Ads instance that both the form
 * fields and the results of the picker screens write into. The car, physical detail and two option
 * pickers are separate activities started for result. onActivityResult routes each reply by
 * request code to a handler, which copies ids into the ad and puts a summary into the matching
 * FieldFiller. prepareAdsToInsert then validates the whole form, flagging every error at once, and
 * returns the ad or null. The continue and overview buttons save a valid ad through AdsManager and
 * move on, with a login step before package selection when needed. A car must be chosen before
 * either option list can open.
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

import com.google.gson.Gson;

import ir.welmerix.ActivityModule.ActivitySimpleListAndCheckBox;
import ir.welmerix.ActivityModule.ActivityStepByStepCarDetails;
import ir.welmerix.ActivityModule.ActivityStepByStepPhysicalDetails;
import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerAnimation;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.AdsManager;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.Upload.Model.UploadViewModel;
import ir.welmerix.Upload.UploadBoxFragment;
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

import java.util.ArrayList;

public class ActivityInsertAds extends BaseActivity
{
    //region Request Codes
    private static final int REQUEST_CODE_PHYSICAL_DETAIL = 1;
    /**
     * Request codes passed to startActivityForResult. They are case labels in onActivityResult's
     * switch, so they must stay distinct. REQUEST_CODE_AUTHENTICATION is the only one started
     * through IntentHelper rather than from a field click.
     */
    private static final int REQUEST_CODE_PRIMARY_OPTIONS = 2;
    private static final int REQUEST_CODE_MORE_OPTIONS = 3;
    private static final int REQUEST_CODE_CAR = 0;
    private static final int REQUEST_CODE_AUTHENTICATION = 444;
    //endregion

    //region O P T I O N S

    ArrayList<SimpleListItem> primaryOption;
    /**
     * Items last ticked in each option list screen, sent back to that screen as checkedArray so it
     * reopens with them ticked. Both stay null until that screen first returns a result.
     */
    ArrayList<SimpleListItem> moreOptions;
    //endregion

    //region C E L L    F I E L D S

    private FieldFiller fieldFillerCar;
    private FieldFiller fieldFillerPhysicalDetail;
    private FieldFiller fieldFillerOptions;
    private FieldFiller fieldFillerMoreOptions;
    private FieldFiller ffTimeToGet;

    /**
     * Visible only while the used-car radio is checked; the mileage radio group's listener
     * animates it in and out.
     */
    private SmartEditText cEdtMileage;
    private SmartEditText cEdtCashMoney;
    private SmartEditText cEdtPrePayment;
    private SmartEditText cEdtInstalmentPrice;
    private SmartEditText cEdtSecondPrePayment;
    private SmartEditText cEdtDescription;
    private SmartEditText cEdtTell;
    private ValidatorAppCompatSpinner vAcpInstalment;
    private ValidatorAppCompatSpinner vAcpTimeToPay;

    //UI
    private ScrollView scrollView;
    //endregion

    //region R A D I O    B U T T O N    F I E L D S
    private PersianRadioButton pRdbNewCar;
    private PersianRadioButton pRdbUsedCar;
    private PersianRadioButton pRdbReceiptCar;

    private PersianRadioButton pRdbCash;
    private PersianRadioButton pRdbInstalment;

    //endregion

    private Context context;
    /**
     * Last accepted delivery date. It stays null until a date of today or later is picked, and
     * goes back to null on delete or when a past date is chosen; prepareAdsToInsert then reports
     * it as missing in instalment mode.
     */
    private PersianDate deliveryDate;


    //region M O D E L S

    private Ads ads=new Ads();

    //endregion

    //region O V E R R I D E S

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializingUIComponent runs, since every findViewById
        // there looks up views in it.
        setContentView(R.layout.activity_insert_ads);
        context=this;
        hideKeyboard();

        // savedInstanceState is passed on so the upload boxes are not added a second time after
        // the activity is recreated.
        initializingUIComponent(savedInstanceState);
        setTitle("ثبت آگهی");
    }

    @Override
    public boolean hasBackButton()
    {
        return true;
    }
    //endregion

    //region I N I T I A L I Z I N G      U I    C O M P O N E N T S

    /**
     * Binds all UI fields and sets up their listeners.
     *
     * @param savedInstanceState state passed to onCreate; upload boxes are only added when it is null
     */
    public void initializingUIComponent(Bundle savedInstanceState)
    {
        initializingUploadBoxes(savedInstanceState);

        scrollView=(ScrollView) findViewById(R.id.scrollView);
        fieldFillerCar=(FieldFiller) findViewById(R.id.fieldFillerCar);
        fieldFillerCar.setOnFieldClickListener(new OnFieldClickListener()
        {
            @Override
            public void onFieldClick(FieldFiller fieldFiller)
            {
                Intent intent = new Intent(ActivityInsertAds.this, ActivityStepByStepCarDetails.class);
                // The car picker gets 0 both as the REQUEST_CODE extra and as the request code;
                // its reply is handled by getCarResult.
                intent.putExtra("REQUEST_CODE",0);
                startActivityForResult(intent,REQUEST_CODE_CAR);
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller)
            {
               // A zero series id makes prepareAdsToInsert flag the car field, and both option
               // fields refuse to open until a car is picked again.
               ads.setSeriesID(0);
               ads.setGearbox(0);
               ads.setProductionYear(0);
            }
        });

        RadioGroup        rdgMileage=(RadioGroup) findViewById(R.id.rdgMileage);
        pRdbNewCar = (PersianRadioButton) findViewById(R.id.pRdbNewCar);
        pRdbUsedCar = (PersianRadioButton) findViewById(R.id.pRdbUsedCar);
        pRdbReceiptCar = (PersianRadioButton) findViewById(R.id.pRdbReceiptCar);
        // The default is checked before the group listener is attached, so no animation runs for
        // it; the mileage field's starting visibility comes from the layout alone.
        pRdbNewCar.setChecked(true);
        rdgMileage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
               // Only the used-car choice shows the mileage input. The visibility checks stop a
               // repeated choice from animating a view that is already in the wanted state.
               if (checkedId==pRdbUsedCar.getId())
                {
                    if (cEdtMileage.getVisibility()==View.GONE)
                    {
                        ManagerAnimation.rotateIn(cEdtMileage,context);
                    }
                }else
               {
                   if (cEdtMileage.getVisibility()==View.VISIBLE)
                   {
                       ManagerAnimation.rotateOut(cEdtMileage,context);
                   }
               }
            }
        });

        cEdtMileage=(SmartEditText) findViewById(R.id.cEdtMileage);


        cEdtCashMoney=(SmartEditText) findViewById(R.id.cEdtCashMoney);
        cEdtPrePayment=(SmartEditText) findViewById(R.id.cEdtPrePayment);
        cEdtInstalmentPrice=(SmartEditText) findViewById(R.id.cEdtInstalmentPrice);
        cEdtSecondPrePayment=(SmartEditText) findViewById(R.id.cEdtSecondPrePayment);

        final RadioGroup rdgPrice=(RadioGroup) findViewById(R.id.rdgPrice);
        pRdbCash = (PersianRadioButton) findViewById(R.id.pRdbCash);
        pRdbInstalment = (PersianRadioButton) findViewById(R.id.pRdbInstalment);
        // As with the mileage group, cash is checked before the listener exists, so the starting
        // visibility of the price views is set by the layout.
        pRdbCash.setChecked(true);

        final LinearLayout lnlInstalmentContainer=(LinearLayout) findViewById(R.id.lnlInstalmentContainer);
        rdgPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Cash and instalment show opposite views: cash shows the single price field and
                // hides the instalment block, and instalment does the reverse. prepareAdsToInsert
                // reads only the fields of the checked mode.
                if (checkedId==pRdbCash.getId())
                {
                    if (cEdtCashMoney.getVisibility()==View.GONE)
                    {
                        ManagerAnimation.rotateIn(cEdtCashMoney,context);
                    }

                    if (lnlInstalmentContainer.getVisibility()==View.VISIBLE)
                    {
                        ManagerAnimation.rotateOut(lnlInstalmentContainer,context);
                    }
                }else
                {
                    if (cEdtCashMoney.getVisibility()==View.VISIBLE)
                    {
                        ManagerAnimation.rotateOut(cEdtCashMoney,context);
                    }

                    if (lnlInstalmentContainer.getVisibility()==View.GONE)
                    {
                        ManagerAnimation.rotateIn(lnlInstalmentContainer,context);
                    }
                }
            }
        });

        vAcpInstalment=(ValidatorAppCompatSpinner) findViewById(R.id.vAcpInstalment);
        ArrayList<String> instalmentItems=new ArrayList<String>();
        // Sixty labels in Persian digits, where position i reads i+1 instalments.
        // prepareAdsToInsert adds 1 back to the chosen position, so position 11 is stored as 12.
        for (int i=0;i<60;i++)
        {
            instalmentItems.add(TypefaceHelper.toPersianNumber((i+1)+" قسط"));
        }
        vAcpInstalment.setItems(instalmentItems);

        ffTimeToGet=(FieldFiller) findViewById(R.id.ffTimeToGet);
        ffTimeToGet.setOnFieldClickListener(new OnFieldClickListener()
        {
            @Override
            public void onFieldClick(FieldFiller fieldFiller)
            {
                // Declared final so the dialog callback below can reuse it to test the picked date
                // against today.
                final PersianCalendarHelper persianCalendarHelper=new PersianCalendarHelper();

                // The picker opens on today and allows years from the current Persian year up to
                // three years later.
                new PersianDatePickerDialog(ActivityInsertAds.this)
                        .title("تاریخ را انتخاب نمایید")
                        .defaultDate(persianCalendarHelper.getTodayPersianDate())
                        .yearLimit(persianCalendarHelper.getTodayPersianDate().getYear(),persianCalendarHelper.getTodayPersianDate().getYear()+3)
                        .listener(new OnDatePickerDialogButtonClick()
                        {
                            @Override
                            public void onPositiveButtonClick(PersianDate pDate)
                            {
                               // The chosen date is shown first; a past date is then cleared again
                               // so that validation treats it as missing.
                               deliveryDate=pDate;
                               ffTimeToGet.setInputText(deliveryDate.getSentence());


                                // Today counts as valid; only a date strictly in the past takes
                                // the error branch.
                                if (persianCalendarHelper.isFuture(pDate) || persianCalendarHelper.isToday(pDate))
                                {
                                    ffTimeToGet.setCorrectMode(deliveryDate.getSentence());
                                }else
                                {
                                    ffTimeToGet.setMessage("تاریخی که انتخاب کرده اید گذشته است.",1);
                                    ffTimeToGet.setErrorMode();
                                    deliveryDate=null;
                                }
                            }

                            @Override
                            public void onNegativeButtonClick()
                            {
                            }
                        }).build().show();

            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller)
            {
                // Clearing the date makes instalment validation report the delivery time as
                // missing.
                deliveryDate=null;
            }
        });

        vAcpTimeToPay=(ValidatorAppCompatSpinner) findViewById(R.id.vAcpTimeToPay);
        ArrayList<String> timeToPayItems=new ArrayList<String>();
        // Six labels for 1 to 6 months. prepareAdsToInsert stores the chosen position without
        // adding 1, so the first label is stored as 0.
        for (int i=0;i<6;i++)
        {
            timeToPayItems.add(TypefaceHelper.toPersianNumber((i+1)+" ماه"));
        }
        vAcpTimeToPay.setItems(timeToPayItems);

        fieldFillerPhysicalDetail=(FieldFiller) findViewById(R.id.fieldFillerPhysicalDetail);
        fieldFillerPhysicalDetail.setOnFieldClickListener(new OnFieldClickListener()
        {
            @Override
            public void onFieldClick(FieldFiller fieldFiller)
            {
                Intent intent = new Intent(ActivityInsertAds.this, ActivityStepByStepPhysicalDetails.class);
                startActivityForResult(intent, REQUEST_CODE_PHYSICAL_DETAIL);
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller)
            {
                // prepareAdsToInsert checks only the body id, so zeroing it fails validation until
                // physical details are picked again.
                ads.setBodyId(0);
                ads.setBodyColorId(0);
                ads.setInsideColorId(0);
                ads.setNumberPlateID(0);
                ads.setFuelTypeId(0);
            }
        });

        fieldFillerOptions=(FieldFiller) findViewById(R.id.fieldFillerOptions);
        fieldFillerOptions.setOnFieldClickListener(new OnFieldClickListener()
        {
            @Override
            public void onFieldClick(FieldFiller fieldFiller)
            {
                // The option list depends on the chosen series: ManagerDatabase.getPrimaryOption
                // reads the options for that series id. With no car picked (id 0), a toast is
                // shown instead of opening the list.
                if (ads.getSeriesID()!=0)
                {
                    Intent intent = new Intent(ActivityInsertAds.this, ActivitySimpleListAndCheckBox.class);
                    intent.putExtra("mainArray", ManagerDatabase.getPrimaryOption(ads.getSeriesID()));
                    // Null before the first reply from this screen; afterwards it holds the
                    // previous selection so those items appear ticked.
                    intent.putExtra("checkedArray", primaryOption);
                    intent.putExtra("toolbarTitle", "امکانات اصلی");
                    startActivityForResult(intent, REQUEST_CODE_PRIMARY_OPTIONS);
                }else
                {
                    Toast.makeText(ActivityInsertAds.this, "لطفا اول مدل خودرو را مشخص نمایید", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller)
            {
               ads.setPrimaryOptionId(new ArrayList<Integer>());
            }
        });

        fieldFillerMoreOptions=(FieldFiller) findViewById(R.id.fieldFillerMoreOptions);
        fieldFillerMoreOptions.setOnFieldClickListener(new OnFieldClickListener()
        {
            @Override
            public void onFieldClick(FieldFiller fieldFiller)
            {
                // Same gate as the primary list, this time loading the extra options for the
                // series.
                if (ads.getSeriesID()!=0)
                {
                    Intent intent = new Intent(ActivityInsertAds.this, ActivitySimpleListAndCheckBox.class);
                    intent.putExtra("mainArray",ManagerDatabase.getMoreOption(ads.getSeriesID()));
                    intent.putExtra("checkedArray", moreOptions);
                    intent.putExtra("toolbarTitle", "امکانات اضافی");
                    startActivityForResult(intent, REQUEST_CODE_MORE_OPTIONS);
                }else
                {
                    Toast.makeText(ActivityInsertAds.this, "لطفا اول مدل خودرو را مشخص نمایید", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller)
            {
                ads.setMoreOptionIds(new ArrayList<Integer>());
            }
        });



        cEdtDescription=(SmartEditText) findViewById(R.id.cEdtDescription);

        MainTextView txtContinue=(MainTextView) findViewById(R.id.txtContinue);
        MainTextView txtOverview=(MainTextView) findViewById(R.id.txtOverview);

        View.OnClickListener actionListener=new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               // One listener serves both buttons and dispatches on view id. Each path validates
               // through prepareAdsToInsert and does nothing more when that returns null.
               switch (v.getId())
               {
                   case R.id.txtContinue:
                   {
                      goToNextStep();
                   }
                   break;
                   case R.id.txtOverview:
                   {
                       goToOverviewStep();
                   }
                   break;
               }
            }
        };

        txtContinue.setOnClickListener(actionListener);
        txtOverview.setOnClickListener(actionListener);

        cEdtTell=(SmartEditText) findViewById(R.id.cEdtTell);

    }

    /**
     * Validates the form and saves the ad through AdsManager so it can be restored after login. It
     * logs the ad's Gson JSON, then opens package selection if a user is logged in, and otherwise
     * starts authentication for result. A successful login comes back through onActivityResult and
     * calls this method again.
     */
    private void goToNextStep()
    {
        // This local shadows the field but refers to the same object, since prepareAdsToInsert
        // returns the field itself when the form is valid.
        Ads ads=prepareAdsToInsert();

        if (ads!=null)
        {
            AdsManager.with(ActivityInsertAds.this).save(ads);

            Gson gson=new Gson();
            String json=gson.toJson(ads);
            Log.e("DevTag","json : "+json);

            if (RoleManager.with(this).isUserLoggedIn())
            {
                IntentHelper.openActivity(ActivityInsertAds.this,ActivityPackageSelection.class);
            }else
            {
                IntentHelper.openActivityForResult(this,ActivityAuthentication.class,REQUEST_CODE_AUTHENTICATION);
            }
        }
    }

    /**
     * Same validation and save as goToNextStep, but with no login check. The ad goes to the
     * overview screen as a serializable extra under ActivityAdsOverView.ARG_ADS.
     */
    private void goToOverviewStep()
    {
        Ads ads=prepareAdsToInsert();

        if (ads!=null)
        {
            AdsManager.with(ActivityInsertAds.this).save(ads);

            Bundle bundle=new Bundle();
            bundle.putSerializable(ActivityAdsOverView.ARG_ADS,ads);

            IntentHelper.openActivity(ActivityInsertAds.this,ActivityAdsOverView.class,bundle);
        }
    }

    private void initializingUploadBoxes(Bundle savedInstanceState)
    {
        // After recreation the fragment manager restores the UploadBoxFragment it already holds,
        // so adding it again would put a second one in the container.
        if (savedInstanceState==null)
        {
            ArrayList<UploadViewModel> uploadViewModels=new ArrayList<>();
            // Six upload slots, each 4:3 and sized to 400 by 300; only the first is given a title
            // text.
            uploadViewModels.add(new UploadViewModel(this,"#009688","عکس اصلی").setAspectRatio(UploadViewModel.ASPECT_RATIO_4_3).setDestinationWidth(400).setDestinationHeight(300));
            uploadViewModels.add(new UploadViewModel(this,"#009688").setAspectRatio(UploadViewModel.ASPECT_RATIO_4_3).setDestinationWidth(400).setDestinationHeight(300));
            uploadViewModels.add(new UploadViewModel(this,"#009688").setAspectRatio(UploadViewModel.ASPECT_RATIO_4_3).setDestinationWidth(400).setDestinationHeight(300));
            uploadViewModels.add(new UploadViewModel(this,"#009688").setAspectRatio(UploadViewModel.ASPECT_RATIO_4_3).setDestinationWidth(400).setDestinationHeight(300));
            uploadViewModels.add(new UploadViewModel(this,"#009688").setAspectRatio(UploadViewModel.ASPECT_RATIO_4_3).setDestinationWidth(400).setDestinationHeight(300));
            uploadViewModels.add(new UploadViewModel(this,"#009688").setAspectRatio(UploadViewModel.ASPECT_RATIO_4_3).setDestinationWidth(400).setDestinationHeight(300));

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.uploadBoxContainer,UploadBoxFragment.getInstance(2,3,true,uploadViewModels))
                    .commit();
        }

    }
    //endregion

    public Ads prepareAdsToInsert()
    {
        // Every check runs even after one fails, so all invalid fields show errors together. The
        // method changes the ads field as it goes and returns that same instance only if isValid
        // is still true.
        boolean isValid=true;

        // A zero series id means no car has been picked, or the car field was deleted.
        if (ads.getSeriesID()==0)
        {
            isValid=false;
            fieldFillerCar.setMessage("مشخصات خودرو را انتخاب کنید",1);
            fieldFillerCar.setErrorMode();
        }

        if (ads.getBodyId()==0)
        {
            isValid=false;
            fieldFillerPhysicalDetail.setMessage("مشخصات فیزیکی را مشخص نمایید",1);
            fieldFillerPhysicalDetail.setErrorMode();
        }

        // The stored mileage is 0 for a new car, the parsed number for a used car and -1 for the
        // receipt choice.
        if (isMileAgeValid())
        {
            ads.setMileage(getMileage());
        } else
        {
            isValid = false;
            cEdtMileage.setMessage(1, "مقداری وارد نشده است");
            cEdtMileage.setErrorState();
        }

        // Description, upload request ids and the instalment flag are copied without any check.
        // The request ids come from UploadBoxFragment's static getRequestIds.
        ads.setDescription(cEdtDescription.getInput());
        ads.setRequestIds(UploadBoxFragment.getRequestIds());
        ads.setIsInstallment(pRdbInstalment.isChecked());

        // Only the fields of the checked payment mode are read and validated; values for the other
        // mode already on the ad are left as they were.
        if (pRdbCash.isChecked())
        {
            if (cEdtCashMoney.getInput().length()>0)
            {
                if (!cEdtCashMoney.getInput().equals(""))
                {
                    // The ten-digit cap keeps parsing inside long range: the largest accepted
                    // value, 9,999,999,999, is far below Long.MAX_VALUE.
                    if (cEdtCashMoney.getInput().length()<=10)
                    {
                        ads.setPrice(Long.parseLong(cEdtCashMoney.getInput()));
                    }else {
                        isValid=false;
                        cEdtCashMoney.setMessage(1,"تعداد ارقام نباید از 10 بیشتر باشد");
                        cEdtCashMoney.setErrorState();
                    }
                }else
                {
                    ads.setPrice(0L);
                }
            }else
            {
                isValid=false;
                cEdtCashMoney.setMessage(1,"مبلغ را وارد نمایید");
                cEdtCashMoney.setErrorState();
            }
        }else if (pRdbInstalment.isChecked())
        {
            // Prepayment is required here, while the second prepayment below may be left blank and
            // is then stored as 0.
            if (cEdtPrePayment.getInput().length()>0)
            {
                if (cEdtPrePayment.getInput().length()<=10)
                {
                    ads.setPrePayment(Long.parseLong(cEdtPrePayment.getInput()));
                }else {
                    isValid=false;
                    cEdtPrePayment.setMessage(1,"تعداد ارقام نباید از 10 بیشتر باشد");
                    cEdtPrePayment.setErrorState();
                }
            }else
            {
                isValid=false;
                cEdtPrePayment.setMessage(1,"پیش پرداخت را وارد نمایید");
                cEdtPrePayment.setErrorState();
            }

            if (cEdtInstalmentPrice.getInput().length()>0)
            {
                if (!cEdtInstalmentPrice.getInput().equals(""))
                {
                    if (cEdtInstalmentPrice.getInput().length()<=10)
                    {
                        ads.setPaymentQuantity(Long.parseLong(cEdtInstalmentPrice.getInput()));
                    }else {
                        isValid=false;
                        cEdtInstalmentPrice.setMessage(1,"تعداد ارقام نباید از 10 بیشتر باشد");
                        cEdtInstalmentPrice.setErrorState();
                    }
                }else
                {
                    ads.setPaymentQuantity(0L);
                }
            }else
            {
                isValid=false;
                cEdtInstalmentPrice.setMessage(1,"مبلغ هر قسط را وارد نمایید");
                cEdtInstalmentPrice.setErrorState();
            }

            // Position 0 is the label for one instalment, hence the +1.
            ads.setPaymentNumbers(vAcpInstalment.getDisplayItemPosition()+1);

            if (!cEdtSecondPrePayment.getInput().equals(""))
            {
                if (cEdtSecondPrePayment.getInput().length()<=10)
                {
                    ads.setSecondaryPrePayment(Long.parseLong(cEdtSecondPrePayment.getInput()));
                }else {
                    isValid=false;
                    cEdtSecondPrePayment.setMessage(1,"تعداد ارقام نباید از 10 بیشتر باشد");
                    cEdtSecondPrePayment.setErrorState();
                }
            }else
            {
                ads.setSecondaryPrePayment(0L);
            }

            // The delivery date is required only in instalment mode and is stored through
            // getDateInDateFormat.
            if (deliveryDate!=null)
            {
                ads.setDeliveryDate(deliveryDate.getDateInDateFormat());
            }else
            {
                isValid=false;
                ffTimeToGet.setMessage("زمان تحویل را وارد نمایید",1);
                ffTimeToGet.setErrorMode();
            }

            // Stored as the raw spinner position, 0 through 5.
            ads.setTimeToPay(vAcpTimeToPay.getDisplayItemPosition());
        }

        // The phone number must not be empty; its format is not checked.
        if (cEdtTell.getInput().length()>0)
        {
            ads.setCellPhone(cEdtTell.getInput());
        }else
        {
            isValid=false;
            cEdtTell.setMessage(1,"تلفن تماس را وارد نمایید");
            cEdtTell.setErrorState();
        }

        // For a logged-in user, the user id and city come from RoleManager. Otherwise user id 0
        // and placeholder names are stored, and the authentication reply later patches the user
        // id.
        if (RoleManager.with(this).isUserLoggedIn())
        {
            ads.setUserId(RoleManager.with(this).getUser().getId());
            ads.setCityId(RoleManager.with(this).getUser().getCityId());
            ads.setCityName(RoleManager.with(this).getUser().getCityName());
            ads.setStateName(RoleManager.with(this).getUser().getStateName());
        } else
        {
            ads.setUserId(0);
            ads.setCityId(0);
            ads.setCityName("نا مشخص");
            ads.setStateName("نا مشخص");
        }

        if (!isValid)
        {
            scrollView.smoothScrollTo(0, 0);
            return null;
        }else
        {
            // The last-update text is set to a fixed preview marker, and only on a valid ad.
            ads.setLastUpdate("ثبت نشده - پیش نمایش");
            return ads;
        }
    }

    public int getMileage()
    {
        // Returns 0 when no radio is checked, the same as a new car.
        if (pRdbNewCar.isChecked())
        {
            return 0;
        }else if (pRdbUsedCar.isChecked())
        {
            // Expects isMileAgeValid to have passed, and that check rules out input that does not
            // parse as an int.
            return Integer.parseInt(cEdtMileage.getInput());
        }else if (pRdbReceiptCar.isChecked())
        {
            return -1;
        }else {
            return 0;
        }
    }

    public boolean isMileAgeValid()
    {
        // Only used-car mode looks at the field. Null or empty text fails, and so does text that
        // Integer.parseInt rejects, such as "12a" or "3000000000", which is above int range. The
        // other modes always pass.
        if (pRdbNewCar.isChecked())
        {
            return true;
        }else if (pRdbUsedCar.isChecked())
        {
            if (cEdtMileage.getInput()==null || cEdtMileage.getInput().equals(""))
            {
                return false;
            }
            try
            {
                Integer.parseInt(cEdtMileage.getInput());
            }catch (NumberFormatException e)
            {
                return false;
            }
        }else if (pRdbReceiptCar.isChecked())
        {
            return true;
        }

        return true;
    }


    //region O N  A C T I V I T Y    R E S U L T

    public void getMainOptionResult(Bundle extras)
    {
        // The selection changes only when the reply carries checkedArray. Ids are taken from that
        // list with ManagerDatabase.getIds, and the field summary is rebuilt from the same list.
        if (extras!=null && extras.containsKey("checkedArray"))
        {
            primaryOption = (ArrayList<SimpleListItem>) extras.getSerializable("checkedArray");
            ads.setPrimaryOptionId(ManagerDatabase.getIds(primaryOption));
            setOptionDetailFormat(primaryOption,fieldFillerOptions);
        }
    }

    public void getMoreOptionResult(Bundle extras)
    {
        if (extras!=null && extras.containsKey("checkedArray"))
        {
            moreOptions = (ArrayList<SimpleListItem>) extras.getSerializable("checkedArray");
            ads.setMoreOptionIds(ManagerDatabase.getIds(moreOptions));
            setOptionDetailFormat(moreOptions,fieldFillerMoreOptions);
        }
    }

    public void getCarResult(Bundle extras)
    {
        if (extras!=null)
        {
            // Reads five items by key from the car screen's reply; these keys must match the ones
            // that screen sets on its result intent.
            SimpleListItem selectedBrand = (SimpleListItem) extras.getSerializable("selectedBrand");
            SimpleListItem selectedModel = (SimpleListItem) extras.getSerializable("selectedModel");
            SimpleListItem selectedSeries = (SimpleListItem) extras.getSerializable("selectedSeries");
            SimpleListItem selectedDate = (SimpleListItem) extras.getSerializable("selectedDate");
            SimpleListItem selectedGearbox = (SimpleListItem) extras.getSerializable("selectedGearbox");

            ads.setSeriesID(selectedSeries.id);
            // The year comes from the date item's title text, so that title must be digits
            // Integer.parseInt can read.
            ads.setProductionYear(Integer.parseInt(selectedDate.title));
            ads.setGearbox(selectedGearbox.id);

            // The summary joins five titles with " ، " in the order brand, model, series, year,
            // gearbox.
            String separator = " ، ";
            fieldFillerCar.setCorrectMode(selectedBrand.title + separator +
                    selectedModel.title + separator +
                    selectedSeries.title + separator +
                    selectedDate.title + separator +
                    selectedGearbox.title);
        }
    }

    public void getPhysicalDetailResponse(Bundle extras)
    {
        if (extras!=null)
        {
            SimpleListItem selectedBody=(SimpleListItem) extras.getSerializable("selectedBody");
            SimpleListItem selectedBodyColor=(SimpleListItem) extras.getSerializable("selectedBodyColor");
            SimpleListItem selectedInsideColor=(SimpleListItem) extras.getSerializable("selectedInsideColor");
            SimpleListItem selectedNumberPlate=(SimpleListItem) extras.getSerializable("selectedNumberPlate");
            SimpleListItem selectedFuelType=(SimpleListItem) extras.getSerializable("selectedFuelType");

            // Only the ids go into the ad; prepareAdsToInsert later tests just the body id.
            ads.setBodyId(selectedBody.id);
            ads.setBodyColorId(selectedBodyColor.id);
            ads.setInsideColorId(selectedInsideColor.id);
            ads.setNumberPlateID(selectedNumberPlate.id);
            ads.setFuelTypeId(selectedFuelType.id);

            String separator = " ، ";
            fieldFillerPhysicalDetail.setCorrectMode(selectedBody.title + separator
                    + selectedBodyColor.title + separator
                    + selectedInsideColor.title + separator
                    + selectedNumberPlate.title + separator
                    + selectedFuelType.title);
        }
    }
    //endregion

    //region H E L P E R S
    public void setOptionDetailFormat(ArrayList<SimpleListItem> options,FieldFiller fieldFiller)
    {
        // With an empty list the field returns to default mode. Otherwise up to three titles are
        // shown; for example [A,B] becomes "A , B" and [A,B,C,D] becomes "A , B , C و...".
        if (options.size() <= 0)
        {
            fieldFiller.setDefaultMode();
        }else
        {
            String txt = "";
            int max =3;
            int min=0;
            for (int i = 0; i < options.size(); i++)
            {
                SimpleListItem item = new SimpleListItem();
                item.id = options.get(i).id;
                item.title = options.get(i).title;

                // min is always 0, so only the first three items, at indexes 0 to 2, are added.
                if (i < max && i >= min)
                {
                    txt += item.title;
                    // the third shown item is followed by a space instead of a comma
                    if (i!=2)
                    {
                        txt += " , ";
                    }else
                    {
                        txt += " ";
                    }
                }
            }

            if (options.size()>max)
            {
                txt += "و...";
            }

            // drop a trailing " , " separator
            char[] chars=txt.toCharArray();
            // With one or two items the text ends in " , ", so the second-to-last character is the
            // comma and three characters are cut. With three or more it ends in a space or "و...",
            // so it is kept as is.
            if (chars[txt.length()-2]==',')
            {
                txt=txt.substring(0, txt.length()-3);
            }

            if (!txt.equals(""))
            {
                fieldFiller.setCorrectMode(txt);
            }
        }
    }
    //endregion

    //region A C T I V I T Y    R E S U L T
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK replies are handled, so a cancelled picker leaves the form and ad
        // unchanged.
        if (resultCode==RESULT_OK)
        {
            Bundle extras;
            switch (requestCode)
            {
                case REQUEST_CODE_CAR:
                {
                    extras=data.getExtras();
                    getCarResult(extras);
                }
                break;

                case REQUEST_CODE_PHYSICAL_DETAIL:
                {
                    extras=data.getExtras();
                    getPhysicalDetailResponse(extras);
                }
                break;

                case REQUEST_CODE_PRIMARY_OPTIONS:
                {
                    extras=data.getExtras();
                    getMainOptionResult(extras);
                }
                break;

                case REQUEST_CODE_MORE_OPTIONS:
                {
                    extras=data.getExtras();
                    getMoreOptionResult(extras);
                }
                break;

                case REQUEST_CODE_AUTHENTICATION:
                {
                    // attach the logged-in user to the saved ad
                    Ads ads=AdsManager.with(ActivityInsertAds.this).restore();
                    // Only the user id is patched on the restored copy. goToNextStep then rebuilds
                    // the ad from the form and, with the user now logged in, goes to package
                    // selection if the form still validates.
                    ads.setUserId(RoleManager.with(ActivityInsertAds.this).getUser().getId());
                    AdsManager.with(ActivityInsertAds.this).save(ads);

                    goToNextStep();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    //region A C T I V I T Y   L I F E  C Y C L E

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // The ad holds the ids picked in the sub-screens, which no view keeps, so it is saved here
        // to survive recreation.
        savedInstanceState.putSerializable("ads",ads);
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Replaces the field with the saved ad, whose ids drive later validation and the
        // option-list gates.
        ads = (Ads) savedInstanceState.getSerializable("ads");
        super.onRestoreInstanceState(savedInstanceState);
    }

    //endregion
}
