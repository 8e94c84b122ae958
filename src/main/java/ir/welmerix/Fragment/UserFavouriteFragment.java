/*
 * Shows three text entries that each open a list activity, for favourite ads, favourite series and
 * ads alerts. onCreateView inflates the layout, applies the main typeface to the three texts,
 * points them at one click listener that chooses the activity by view id, and sets their labels in
 * code.
 */
package ir.welmerix.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.welmerix.Activity.ActivityAdsAlertList;
import ir.welmerix.Activity.ActivityFavouriteAdsList;
import ir.welmerix.Activity.ActivityFavouriteSeriesList;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.R;

public class UserFavouriteFragment extends BaseFragment {

    /**
     * Both fields are set in onCreateView and used by nothing else in this class.
     */
    ViewGroup layout;
    Context context;

    public static UserFavouriteFragment newInstance() {
        UserFavouriteFragment fragment = new UserFavouriteFragment();
        return fragment;
    }


    @Override
    public String getFragmentName() {
        return "علاقه مندیها";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the fragment_parking layout, whose view ids are txtParkingFirst, txtParkingThird
        // and txtAdsAlert; it is inflated with a null parent, so no container is passed to the
        // inflater.
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_parking, null);

        // The host activity serves as the context for the typeface lookups below.
        context = getActivity();

        TextView txt_first = (TextView) layout.findViewById(R.id.txtParkingFirst);
        TextView txt_third = (TextView) layout.findViewById(R.id.txtParkingThird);
        TextView txt_alert = (TextView) layout.findViewById(R.id.txtAdsAlert);

        // All three texts get the same main typeface from TypefaceHelper.
        txt_first.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txt_third.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        txt_alert.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each id maps to one activity opened through IntentHelper; any other id does
                // nothing.
                switch (v.getId()) {
                    case R.id.txtParkingFirst:
                        IntentHelper.openActivity(getActivity(), ActivityFavouriteAdsList.class);
                        break;
                    case R.id.txtParkingThird:
                        IntentHelper.openActivity(getActivity(), ActivityFavouriteSeriesList.class);
                        break;
                    case R.id.txtAdsAlert:
                        IntentHelper.openActivity(getActivity(), ActivityAdsAlertList.class);
                        break;
                }
            }
        };

        txt_first.setOnClickListener(onClickListener);
        txt_third.setOnClickListener(onClickListener);
        txt_alert.setOnClickListener(onClickListener);

        // These labels are set after inflation, so they replace whatever text the layout defines
        // for these views.
        txt_first.setText("آگهی های نشان شده");
        txt_third.setText("اطلاعات فنی مورد علاقه");
        txt_alert.setText("لیست خبرم کن های شما");

        return layout;
    }
}
