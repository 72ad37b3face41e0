/*
 * Fragment that shows a short toast with a fixed string each time its view is created and returns
 * the rootView field, which nothing in this class assigns, so it supplies no view.
 */
package com.evrevia.music.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public  class  MusicFXHuanJing extends Fragment {
	 private ViewGroup rootView;
	 
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	    	 Toast.makeText(getActivity(), "环境", Toast.LENGTH_SHORT).show();
	    	 return rootView;
	    }
	 
}
