/*
 * Help tab fragment that inflates fragment_help and adds no behaviour of its own.
 */
package com.pridetro.appstech.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pridetro.appstech.R;

/**
 * Help tab: its layout's message only.
 */
public class HelpFragment extends Fragment {

    /**
     * The framework recreates fragments through this no-argument constructor.
     */
    public HelpFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }
}
