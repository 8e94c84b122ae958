/*
 * Lets a publisher keep a list of up to five supported brand/model pairs and send it to the
 * server. Brand and model spinners are filled from the local database, and the model list is
 * reloaded whenever the brand changes. The supportedCars list is shared by the add button, the
 * adapter's delete callback and sendSupportedCarsToServer; each change rebuilds the RecyclerView.
 * Edit mode fades in the input area and submit button and enables delete. A server reply, or an
 * error, fades them out again and redraws the list read-only. A successful reply hands the
 * returned role details to RoleManager.login.
 */
package ir.welmerix.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.welmerix.Adapter.RecyclerViewSupportedCarListAdapter;
import ir.welmerix.AdapterListener.OnSupportedCarSelectListener;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.Helper.ManagerAnimation;
import ir.welmerix.Helper.RtlLinearLayoutManager;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.Model.WebServiceModel.SupportedCar;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.Listener.OnItemSelectListener;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.ValidatorAppCompatSpinner;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.ArrayList;

public class PublisherSupportedCarFragment extends BaseFragment {

    /**
     * Both views are faded in by the edit button and faded out by stopLoading.
     */
    private MainTextView txtSubmit;
    private InnerTitleContainer insertCarContainer;
    /**
     * Starts empty, and is replaced by the publisher's stored list in initializeUiComponent when
     * one exists.
     */
    private ArrayList<SupportedCar> supportedCars = new ArrayList<>();
    /**
     * Filled only by the brand spinner's listener, with the same id-0 placeholder at position 0 as
     * the brand list.
     */
    private ArrayList<SimpleListItem> models;

    public static PublisherSupportedCarFragment newInstance(){
        PublisherSupportedCarFragment fragment = new PublisherSupportedCarFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supported_car, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs here rather than in onCreateView because initializeUiComponent uses getView(),
        // which returns null until onCreateView has returned.
        initializeUiComponent();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return "خودرو ها";
    }

    private void initializeUiComponent() {
        insertCarContainer = (InnerTitleContainer) getView().findViewById(R.id.insertCarContainer);
        MainTextView txtInsertCarToSupportedList = (MainTextView) getView().findViewById(R.id.txtInsertCarToSupportedList);
        txtSubmit = (MainTextView) getView().findViewById(R.id.txtSubmit);
        MainTextView txtEditList = (MainTextView) getView().findViewById(R.id.txtEditList);

        final ValidatorAppCompatSpinner vAcpBrands = (ValidatorAppCompatSpinner) getView().findViewById(R.id.vAcpBrands);
        final ValidatorAppCompatSpinner vAcpModels = (ValidatorAppCompatSpinner) getView().findViewById(R.id.vAcpModels);

        // One placeholder entry with id 0 is put at position 0 of the brand list and of every
        // model list, so position 0 in either spinner yields id 0.
        final SimpleListItem simpleListItem = new SimpleListItem();
        simpleListItem.title = "همه";
        simpleListItem.id = 0;
        final ArrayList<SimpleListItem> brands = ManagerDatabase.getBrandsInSimpleForm();
        brands.add(0, simpleListItem);
        ArrayList<String> brandLabels= ManagerDatabase.simpleListToString(brands);
        vAcpBrands.setItems(brandLabels);
        vAcpBrands.setDisplayItemPosition(0);

        vAcpBrands.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(int i) {
                // Each brand selection reloads that brand's models from the database and resets
                // the model spinner; index i matches the brands list because the labels were built
                // from that same list.
                models = ManagerDatabase.getModelsFromBrandIdInSimpleForm(brands.get(i).id);
                models.add(0, simpleListItem);
                ArrayList<String> modelLabels = ManagerDatabase.simpleListToString(models);
                vAcpModels.setItems(modelLabels);
            }
        });

        // The list starts empty and is replaced wholesale if the publisher has stored cars.
        if(RoleManager.with(getContext()).getPublisher().getSupportedCars() != null)
            supportedCars = RoleManager.with(getContext()).getPublisher().getSupportedCars();

        // The list is first shown without delete controls.
        initializeRecyclerView(false);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single listener serves all three buttons and picks the action by view id.
                switch (v.getId()){
                    case R.id.txtSubmit:
                        sendSupportedCarsToServer();
                        break;
                    // Edit reveals the input area and submit button, and rebuilds the list with
                    // delete enabled.
                    case R.id.txtEditList:
                        ManagerAnimation.fadeIn(insertCarContainer, getContext());
                        ManagerAnimation.fadeIn(txtSubmit, getContext());
                        initializeRecyclerView(true);
                        break;
                    case R.id.txtInsertCarToSupportedList:
                        // The limit is checked before duplicates.
                        if (supportedCars.size() >= 5){
                            Toast.makeText(getContext(), "حداکثر تا 5 خودرو را می توانید تحت پوشش داشته باشید", Toast.LENGTH_LONG).show();
                            break;
                        }

                        // Ids come from the spinner positions, so choosing position 0 in both
                        // spinners stores the pair (0, 0).
                        int brandId = (brands.get(vAcpBrands.getDisplayItemPosition())).id;
                        int modelId = models.get(vAcpModels.getDisplayItemPosition()).id;

                        // A pair counts as a duplicate only when both its brand id and model id
                        // match an existing entry.
                        for(SupportedCar supportedCar : supportedCars){
                            if((supportedCar.getModelId() == modelId) && (supportedCar.getBrandId() == brandId)){
                                Toast.makeText(getContext(), "این برند و مدل در لیست شما موجود است.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // The new pair is appended, and the list is rebuilt in edit mode so the
                        // pair can be removed again.
                        SupportedCar supportedCar = new SupportedCar(brandId, modelId);
                        supportedCars.add(supportedCar);
                        initializeRecyclerView(true);
                        break;
                }
            }
        };

        txtEditList.setOnClickListener(onClickListener);
        txtInsertCarToSupportedList.setOnClickListener(onClickListener);
        txtSubmit.setOnClickListener(onClickListener);
    }

    /**
     * Passes the list through ModelFiller.fillSupportedCars, then installs a new horizontal RTL
     * layout manager and adapter on every call; hasDelete selects whether the adapter offers
     * deletion.
     */
    private void initializeRecyclerView(boolean hasDelete){
        ModelFiller.fillSupportedCars(supportedCars);
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new RtlLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerViewSupportedCarListAdapter(getContext(),supportedCars, hasDelete, new OnSupportedCarSelectListener() {
            @Override
            public void onItemSelect(int position) {

            }

            @Override
            public void onDelete(int position) {
                // Removes by adapter position from the shared list. The positions match because
                // the adapter was built from this same list, and the rebuild keeps delete mode on.
                supportedCars.remove(position);
                initializeRecyclerView(true);
            }
        }));
    }

    /**
     * Sends the publisher id and the whole list, serialized by Gson as JSON under _CarList. Its
     * retry dialog calls this method again, which sends the list as it stands at that moment.
     */
    private void sendSupportedCarsToServer(){
        WebServiceModule<UserRoleDetails> supportedCarsWebService = new WebServiceModule<>(getContext(), Request.Method.POST, WebServiceUrls.SUPPORTED_CARS, WebServiceType.USER_ROLE_DETAILS, new OnRequestStateChange<UserRoleDetails>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(UserRoleDetails userRoleDetails) {
                stopLoading();
                RoleManager.with(getContext()).login(userRoleDetails);
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                DialogManager.showConnectionErrorDialogWithRetryButton(getContext(), new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        sendSupportedCarsToServer();
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                // With no connection only a dialog is shown; there is no retry, and stopLoading is
                // not called, so the edit controls stay visible.
                DialogManager.showInternetConnectionErrorDialog(getContext());
            }
        });
        supportedCarsWebService.addParams("PublisherID", RoleManager.with(getContext()).getPublisher().getId());
        supportedCarsWebService.addParams("_CarList", new Gson().toJson(supportedCars));
        supportedCarsWebService.start();
    }

    /**
     * No loading UI is shown, so the buttons stay usable while a request is pending.
     */
    private void startLoading(){

    }

    /**
     * Called on both success and error: it hides the edit controls and redraws the list without
     * delete.
     */
    private void stopLoading(){
        ManagerAnimation.fadeOut(insertCarContainer, getContext());
        ManagerAnimation.fadeOut(txtSubmit, getContext());
        initializeRecyclerView(false);
    }
}
