/*
 * Stand-in for play-services-maps' SupportMapFragment. A map only becomes ready through Google
 * Play services on a device, which isn't here, so getMapAsync would never answer. This fragment
 * shows a plain grey map surface (view id 1) with the my-location button (view id 2) beside it in
 * one RelativeLayout, as the real map view is laid out, and hands getMapAsync's callback a
 * GoogleMap that keeps its camera and markers.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> mWaiting = new ArrayList<>();
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(requireContext());
        View surface = new View(requireContext());
        surface.setId(1);
        surface.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        root.addView(surface, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView myLocation = new TextView(requireContext());
        myLocation.setId(2);
        myLocation.setText("◎");
        myLocation.setTextSize(24);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        root.addView(myLocation, params);
        mMap = new GoogleMap(requireContext());
        myLocation.setOnClickListener(v -> mMap.clickMyLocationButton());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : mWaiting) deliver(callback);
        mWaiting.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap == null) {
            mWaiting.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
    }
}
