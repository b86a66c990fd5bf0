/*
 * Builds the profile screen, showing the signed-in user's country code and mobile number and
 * wiring each row to its screen. Sign-in is read from the KEY_IS_AUTO_LOGIN preference, where an
 * empty value means signed out. The record, repayment, feedback and settings rows send signed-out
 * users to SignInActivity instead. The about, contact, privacy, terms and refund rows open
 * WebviewActivity for any user, with a page title in the PAGE_KEY extra. Navigation goes through
 * Function.fireIntent for some rows and through the fragment's own startActivity for others.
 */
package com.pridetro.appstech.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.pridetro.appstech.R;
import com.pridetro.appstech.activity.FeedBackActivity;
import com.pridetro.appstech.activity.PlanReturnActivity;
import com.pridetro.appstech.activity.RecordLoanActivity;
import com.pridetro.appstech.activity.SettingActivity;
import com.pridetro.appstech.activity.SignInActivity;
import com.pridetro.appstech.activity.WebviewActivity;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.utility.Function;

public class ProfileFragment extends Fragment {

    /**
     * Keys must match between newInstance and onCreate for the stored parameters to be read back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    View view;
    CircularImageView profileIv;
    TextView noTxt;
    TextView recordTxt;
    TextView repaymentTxt;
    RelativeLayout feedbackLyt;
    RelativeLayout settingsLyt;
    RelativeLayout messageLyt;
    RelativeLayout aboutLyt;
    RelativeLayout contactLyt;
    RelativeLayout policiesLyt;
    RelativeLayout conditionLyt;
    RelativeLayout refundLyt;

    /**
     * Host captured in onAttach and passed to Preferences and Function.fireIntent; it is null when
     * the context is not an Activity, while the startActivity calls use getActivity() instead.
     */
    Activity activity;

    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileFragment() {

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
        activity = context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        profileIv = view.findViewById(R.id.profileIv);
        noTxt = view.findViewById(R.id.noTxt);
        recordTxt = view.findViewById(R.id.recordTxt);
        repaymentTxt = view.findViewById(R.id.repaymentTxt);
        feedbackLyt = view.findViewById(R.id.feedbackLyt);
        settingsLyt = view.findViewById(R.id.settingsLyt);
        messageLyt = view.findViewById(R.id.messageLyt);
        aboutLyt = view.findViewById(R.id.aboutLyt);
        contactLyt = view.findViewById(R.id.contactLyt);
        policiesLyt = view.findViewById(R.id.policiesLyt);
        conditionLyt = view.findViewById(R.id.conditionLyt);
        refundLyt = view.findViewById(R.id.refundLyt);

        // The number is set only once, at view creation, and only when signed in; otherwise noTxt
        // keeps whatever text the layout gives it, and a later sign-in shows up only after the
        // view is rebuilt.
        if (!Preferences.getInstance(activity).getString("KEY_IS_AUTO_LOGIN").equals("")){
            // Country code and mobile are joined with a single space between them.
            noTxt.setText(Preferences.getInstance(activity).getString("KEY_COUNTRY_CODE") + " " + Preferences.getInstance(activity).getString("KEY_MOBILE"));
        }

        // Each gated row checks sign-in at tap time, so a user who signs in and comes back reaches
        // the target screen without the view being recreated.
        recordTxt.setOnClickListener(view -> {
            if (Preferences.getInstance(activity).getString("KEY_IS_AUTO_LOGIN").equals("")){
                startActivity(new Intent(getActivity(), SignInActivity.class));
            } else {
                // Reached only when signed in; uses the helper with the stored activity rather
                // than this fragment's startActivity.
                Function.fireIntent(activity, RecordLoanActivity.class);
            }
        });

        repaymentTxt.setOnClickListener(view -> {
            if (Preferences.getInstance(activity).getString("KEY_IS_AUTO_LOGIN").equals("")){
                startActivity(new Intent(getActivity(), SignInActivity.class));
            } else {
                Function.fireIntent(activity, PlanReturnActivity.class);
            }
        });

        // Feedback and settings use the same sign-in gate as the rows above but start their
        // screens directly from the fragment.
        feedbackLyt.setOnClickListener(view -> {
            if (Preferences.getInstance(activity).getString("KEY_IS_AUTO_LOGIN").equals("")){
                startActivity(new Intent(getActivity(), SignInActivity.class));
            } else {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });

        settingsLyt.setOnClickListener(view -> {
            if (Preferences.getInstance(activity).getString("KEY_IS_AUTO_LOGIN").equals("")){
                startActivity(new Intent(getActivity(), SignInActivity.class));
            } else {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        // The info rows are not gated, so signed-out users can open them; each passes its page
        // title under PAGE_KEY, so changing these strings changes the value the receiving activity
        // gets.
        aboutLyt.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), WebviewActivity.class);
            intent.putExtra("PAGE_KEY", "About Us");
            // FLAG_ACTIVITY_NEW_TASK is set on every web page intent here, but on none of the
            // gated rows above.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        contactLyt.setOnClickListener(view -> {
            Intent i = new Intent(getActivity(), WebviewActivity.class);
            i.putExtra("PAGE_KEY", "Contact Us");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        policiesLyt.setOnClickListener(view -> {
            Intent i = new Intent(getActivity(), WebviewActivity.class);
            i.putExtra("PAGE_KEY", "Privacy Policy");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        conditionLyt.setOnClickListener(view -> {
            Intent i = new Intent(getActivity(), WebviewActivity.class);
            i.putExtra("PAGE_KEY", "Terms & Conditions");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        refundLyt.setOnClickListener(view -> {
            Intent i = new Intent(getActivity(), WebviewActivity.class);
            i.putExtra("PAGE_KEY", "Refund Policy");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        return view;
    }
}
