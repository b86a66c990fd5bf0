/*
 * Shows the eligible loan amount and, when that amount is tapped, sends the user to the next
 * unfinished step of the loan flow. The flow state is kept as string flags in Preferences, where
 * an empty value means the step has not been done. The click handler checks these flags in a fixed
 * order and opens the first activity whose flag is still empty. The amount comes from
 * AppConstant.TOTAL_LOAN, which is read once each time the view is created.
 */
package com.pridetro.appstech.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pridetro.appstech.R;
import com.pridetro.appstech.activity.BankInformationActivity;
import com.pridetro.appstech.activity.CheckCreditActivity;
import com.pridetro.appstech.activity.FastAuthenticationActivity;
import com.pridetro.appstech.activity.LoanApprovedActivity;
import com.pridetro.appstech.activity.LoanFormActivity;
import com.pridetro.appstech.activity.LoanStatusActivity;
import com.pridetro.appstech.activity.SignInActivity;
import com.pridetro.appstech.activity.ThankYouActivity;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.utility.Function;

public class HomeFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same keys or the arguments
     * come back null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    View view;
    TextView eligibleTv;
    TextView amountTv;

    /**
     * Context captured in onAttach, and the one passed to Preferences and Function in the click
     * handler; it is null if the host is not an Activity.
     */
    Activity activity;

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set on attach rather than in onCreateView, so the field already holds the host before
        // any listener can fire.
        activity = context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);
        eligibleTv = view.findViewById(R.id.eligibleTv);
        amountTv = view.findViewById(R.id.amountTv);

        // With TOTAL_LOAN at 80000 this shows "₹ 80000"; a later change to TOTAL_LOAN is only seen
        // when the view is created again.
        eligibleTv.setText("\u20b9 " + AppConstant.TOTAL_LOAN);

        // The flags are read on each tap rather than once at creation, so progress saved elsewhere
        // takes effect without rebuilding the view.
        amountTv.setOnClickListener(view -> {
            // A signed-out user (empty KEY_IS_AUTO_LOGIN) always goes to SignInActivity; none of
            // the step flags are checked first.
            if (!Preferences.getInstance(activity).getString("KEY_IS_AUTO_LOGIN").equals("")){
                if (Preferences.getInstance(activity).getString("KEY_BASIC").equals("")){
                    Function.fireIntent(activity, FastAuthenticationActivity.class);
                } else if (!Preferences.getInstance(activity).getString("KEY_PAN").equals("") && !Preferences.getInstance(activity).getString("KEY_ADHAR").equals("")){
                    // The checks below run in order, and the first empty flag picks the screen, so
                    // reordering them changes where a user resumes.
                    if (Preferences.getInstance(activity).getString("KEY_BANK").equals("")){
                        Function.fireIntent(activity, FastAuthenticationActivity.class);
                    } else if (Preferences.getInstance(activity).getString("KEY_NEED").equals("")){
                        Function.fireIntent(activity, LoanFormActivity.class);
                    } else if (Preferences.getInstance(activity).getString("KEY_STATUS").equals("")){
                        Function.fireIntent(activity, LoanStatusActivity.class);
                    } else if (Preferences.getInstance(activity).getString("KEY_APPROVED").equals("")){
                        Function.fireIntent(activity, LoanApprovedActivity.class);
                    } else if (Preferences.getInstance(activity).getString("KEY_TRANS").equals("")){
                        Function.fireIntent(activity, CheckCreditActivity.class);
                    } else if (Preferences.getInstance(activity).getString("KEY_INFO").equals("")){
                        Function.fireIntent(activity, BankInformationActivity.class);
                    } else if (Preferences.getInstance(activity).getString("KEY_THANK").equals("")){
                        Function.fireIntent(activity, ThankYouActivity.class);
                    } else {
                        // When every flag is set, the user lands on ThankYouActivity, the same
                        // screen chosen when only KEY_THANK is empty.
                        Function.fireIntent(activity, ThankYouActivity.class);
                    }
                } else {
                    Function.fireIntent(activity, FastAuthenticationActivity.class);
                }
            } else {
                Function.fireIntent(activity, SignInActivity.class);
            }
        });

        return view;
    }

}
