/*
 * Builds a scrollable panel of eleven tappable preset tiles and applies sound presets to an audio
 * session through android.media.audiofx.Equalizer. The constructor inflates the layout, resolves
 * the session id once, wires the tiles, and restores the last selection marker from the
 * "mark_info" preferences. Tiles one to ten each build a fresh Equalizer through newEqualizer,
 * mark the tile through Img, write up to five band levels clamped by getValidBandVal, and store
 * the raw preset with spBands. Tile eleven only marks itself and opens AudioFxActivity. The
 * session id, the preferences handle and the current Equalizer are shared by every listener, and
 * init must finish before any tap is handled.
 */
package com.evrevia.music.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.evrevia.music.R;
import com.evrevia.music.util.MusicUtils;

/**
 * Everything is set up in the single constructor. Touch handling is overridden only so that
 * exceptions from ScrollView's own handling are printed instead of being thrown.
 */
public class MusicFXYinXiao extends ScrollView {
    private View rootView=null;
    /**
     * Tap targets for the eleven presets, looked up by id in init. A listener is attached to each
     * one, so every lookup must find its view or init stops with an exception.
     */
    ImageView imageView1=null,imageView2=null,imageView3=null,imageView4=null,imageView5=null,imageView6=null,imageView7=null,imageView8=null;
    ImageView imageView9=null,imageView10=null,imageView11=null;
    /**
     * Selection markers that pair one to one with imageView1 to imageView11. Img makes one of them
     * visible and hides the other ten.
     */
    ImageView mark1 = null ;
    ImageView mark2 = null ;
    ImageView mark3 = null ;
    ImageView mark4 = null ;
    ImageView mark5 = null ;
    ImageView mark6 = null ;
    ImageView mark7 = null ;
    ImageView mark8= null ;
    ImageView mark9= null ;
    ImageView mark10= null ;
    ImageView mark11= null ;

    private boolean enabled = true;
    /**
     * Handle to the private "mark_info" preferences file, which holds "mark_int" for the selected
     * tile and "band0" to "band4" for the last preset. It is assigned in init before any listener
     * exists, so Img and spBands can assume it is set.
     */
    private SharedPreferences sp = null ;

    /**
     * Init runs inside the try. If any step throws, the stack trace is printed and the view is
     * left with whatever init had set up by then, for example tiles without listeners.
     */
    public MusicFXYinXiao(Context context) {
        super(context);
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Audio session that every preset is applied to, resolved once in init. The code uses -4 as
     * its marker for "not resolved from MusicUtils" and then falls back to the stored "sid". The
     * value -4 can remain if that stored value is also missing.
     */
    int mAudioSession = -4 ;

    /**
     * The equalizer built by the most recent preset tap. It is released when the next tap builds
     * its replacement.
     */
    private Equalizer mCurrentEqualizer = null ;

    /**
     * The new Equalizer is constructed before the old one is released. If the constructor throws,
     * the exception reaches the tap's catch block and mCurrentEqualizer still holds the previous,
     * unreleased effect.
     */
    private Equalizer newEqualizer() {
        // The first argument is the effect priority and the second is the session the effect
        // attaches to.
        Equalizer eq = new Equalizer(0, mAudioSession) ;
        if (mCurrentEqualizer != null) mCurrentEqualizer.release();
        // After this assignment, the only reference that survives the tap is this field, so the
        // next call can release the effect.
        mCurrentEqualizer = eq ;
        return eq ;
    }

    /**
     * Shows the marker for tile number mark (1 to 11), hides the other ten, and persists the
     * number as "mark_int". The cases differ only in which marker is made visible and which number
     * is stored.
     */
    final void Img(int mark){
        switch(mark){
            // A value outside 1 to 11 falls through to here and changes neither the markers nor
            // the preferences.
            default:
                break;
            case 1 :
                mark1.setVisibility(View.VISIBLE);
                mark2.setVisibility(View.GONE);
                mark3.setVisibility(View.GONE);
                mark4.setVisibility(View.GONE);
                mark5.setVisibility(View.GONE);
                mark6.setVisibility(View.GONE);
                mark7.setVisibility(View.GONE);
                mark8.setVisibility(View.GONE);
                mark9.setVisibility(View.GONE);
                mark10.setVisibility(View.GONE);
                mark11.setVisibility(View.GONE);
                // commit() writes synchronously on the calling thread. Init reads "mark_int" back
                // the next time this view is built.
                sp.edit().putInt("mark_int",1).commit();
                break ;
            case 2 :
                mark2.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark3.setVisibility(View.GONE);
                mark4.setVisibility(View.GONE);
                mark5.setVisibility(View.GONE);
                mark6.setVisibility(View.GONE);
                mark7.setVisibility(View.GONE);
                mark8.setVisibility(View.GONE);
                mark9.setVisibility(View.GONE);
                mark10.setVisibility(View.GONE);
                mark11.setVisibility(View.GONE);
                sp.edit().putInt("mark_int",2).commit();
                break ;
            case 3 :
                mark3.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark4.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
                mark5.setVisibility(View.GONE);
                mark6.setVisibility(View.GONE);
                mark7.setVisibility(View.GONE);
                mark8.setVisibility(View.GONE);
                mark9.setVisibility(View.GONE);
                mark10.setVisibility(View.GONE);
                mark11.setVisibility(View.GONE);
                sp.edit().putInt("mark_int",3).commit();
                break ;
            case 4 :
                mark4.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark3.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
                mark5.setVisibility(View.GONE);
                mark6.setVisibility(View.GONE);
                mark7.setVisibility(View.GONE);
                mark8.setVisibility(View.GONE);
                mark9.setVisibility(View.GONE);
                mark10.setVisibility(View.GONE);
                mark11.setVisibility(View.GONE);
                sp.edit().putInt("mark_int",4).commit();
                break ;
            case 5 :
                mark5.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark3.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
                mark4.setVisibility(View.GONE);
                mark6.setVisibility(View.GONE);
                mark7.setVisibility(View.GONE);
                mark8.setVisibility(View.GONE);
                mark9.setVisibility(View.GONE);
                mark10.setVisibility(View.GONE);
                mark11.setVisibility(View.GONE);
                sp.edit().putInt("mark_int",5).commit();
                break ;
            case 6 :
                mark6.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark3.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
                mark4.setVisibility(View.GONE);
                mark5.setVisibility(View.GONE);
                mark7.setVisibility(View.GONE);
                mark8.setVisibility(View.GONE);
                mark9.setVisibility(View.GONE);
                mark10.setVisibility(View.GONE);
                mark11.setVisibility(View.GONE);
                sp.edit().putInt("mark_int",6).commit();
                break ;
            case 7 :
                mark7.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark3.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
                mark4.setVisibility(View.GONE);
                mark5.setVisibility(View.GONE);
                mark6.setVisibility(View.GONE);
                mark8.setVisibility(View.GONE);
                mark9.setVisibility(View.GONE);
                mark10.setVisibility(View.GONE);
                mark11.setVisibility(View.GONE);
                sp.edit().putInt("mark_int",7).commit();
                break ;
            case 8 :
                mark8.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark3.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
                mark4.setVisibility(View.GONE);
                mark5.setVisibility(View.GONE);
                mark6.setVisibility(View.GONE);
                mark7.setVisibility(View.GONE);
                mark9.setVisibility(View.GONE);
                mark10.setVisibility(View.GONE);
                mark11.setVisibility(View.GONE);
                sp.edit().putInt("mark_int",8).commit();
                break ;
            case 9 :
                mark9.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark3.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
                mark4.setVisibility(View.GONE);
                mark5.setVisibility(View.GONE);
                mark6.setVisibility(View.GONE);
                mark7.setVisibility(View.GONE);
                mark8.setVisibility(View.GONE);
                mark10.setVisibility(View.GONE);
                mark11.setVisibility(View.GONE);
                sp.edit().putInt("mark_int",9).commit();
                break ;
            case 10 :
                mark10.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark3.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
                mark4.setVisibility(View.GONE);
                mark5.setVisibility(View.GONE);
                mark6.setVisibility(View.GONE);
                mark7.setVisibility(View.GONE);
                mark8.setVisibility(View.GONE);
                mark9.setVisibility(View.GONE);
                mark11.setVisibility(View.GONE);
                sp.edit().putInt("mark_int",10).commit();
                break ;
            case 11 :
                mark11.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark3.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
                mark4.setVisibility(View.GONE);
                mark5.setVisibility(View.GONE);
                mark6.setVisibility(View.GONE);
                mark7.setVisibility(View.GONE);
                mark8.setVisibility(View.GONE);
                mark9.setVisibility(View.GONE);
                mark10.setVisibility(View.GONE);
                sp.edit().putInt("mark_int",11).commit();
                break ;
        }
    }

    // Clamps dbValue into the range [lowestBandVal, hightestBandVal].
    final Short getValidBandVal(Short dbValue,Short lowestBandVal,Short hightestBandVal){
        // Example with range -1500..1500 and dbValue 300: 300 <= 1500, so the upper bound becomes
        // 300, and the next line returns 300. With range -1000..1000 and dbValue 1500, the upper
        // bound stays 1000. With dbValue -1500, the upper bound becomes -1500.
        if(dbValue <= hightestBandVal) hightestBandVal = dbValue;
        // Raises a result below the minimum to the minimum. In the -1000..1000 example, -1500 is
        // compared with -1000 and -1000 is returned.
        return hightestBandVal >= lowestBandVal ? hightestBandVal : lowestBandVal;
    }


    /**
     * 进行初始化
     */
    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a non-null root is passed, the layout is attached to this ScrollView. The
        // returned rootView is the root that the following lookups search.
        rootView = inflater.inflate(R.layout.test, this);

        // Private preferences shared by Img, spBands and the restore step at the end of init.
        sp = this.getContext().getSharedPreferences("mark_info", Context.MODE_PRIVATE);

        // A session id from MusicUtils is used unless it is 0 or -1. Those two values fall through
        // to the -4 marker. The getter is called up to three times here, so a value that changes
        // between calls can pass the check and still be stored differently.
        if(MusicUtils.getAudioSessionId() != 0 && MusicUtils.getAudioSessionId() != -1)
            mAudioSession = (int) MusicUtils.getAudioSessionId() ;
        else
            mAudioSession = -4 ;

        // Falls back to the int stored under "sid" in the "SessionIdqq" preferences. If that key
        // is absent, the default -4 is kept and presets are built for session -4.
        if(mAudioSession == -4)
            mAudioSession = this.getContext().getSharedPreferences("SessionIdqq",Context.MODE_PRIVATE).getInt("sid", -4);


        // Logs the session id that all ten equalizer tiles will use.
        Log.i("mAudioSession","mAudioSession *** = "+mAudioSession);
        // Each tile's image and marker are looked up in pairs. The textView lookups keep no
        // result.
        imageView1=(ImageView)rootView.findViewById(R.id.imageView1);
        mark1   = (ImageView)rootView.findViewById(R.id.mark1);
        rootView.findViewById(R.id.textView1);

        imageView2=(ImageView)rootView.findViewById(R.id.imageView2);
        mark2   = (ImageView)rootView.findViewById(R.id.mark2);
        rootView.findViewById(R.id.textView2);

        imageView3=(ImageView)rootView.findViewById(R.id.imageView3);
        mark3   = (ImageView)rootView.findViewById(R.id.mark3);
        rootView.findViewById(R.id.textView3);

        imageView4=(ImageView)rootView.findViewById(R.id.imageView4);
        mark4   = (ImageView)rootView.findViewById(R.id.mark4);
        rootView.findViewById(R.id.textView4);

        imageView5=(ImageView)rootView.findViewById(R.id.imageView5);
        mark5   = (ImageView)rootView.findViewById(R.id.mark5);
        rootView.findViewById(R.id.textView5);

        imageView6=(ImageView)rootView.findViewById(R.id.imageView6);
        mark6   = (ImageView)rootView.findViewById(R.id.mark6);
        rootView.findViewById(R.id.textView6);

        imageView7=(ImageView)rootView.findViewById(R.id.imageView7);
        mark7   = (ImageView)rootView.findViewById(R.id.mark7);
        rootView.findViewById(R.id.textView7);

        imageView8=(ImageView)rootView.findViewById(R.id.imageView8);
        mark8   = (ImageView)rootView.findViewById(R.id.mark8);
        rootView.findViewById(R.id.textView8);

        imageView9=(ImageView)rootView.findViewById(R.id.imageView9);
        mark9   = (ImageView)rootView.findViewById(R.id.mark9);
        rootView.findViewById(R.id.textView9);

        imageView10=(ImageView)rootView.findViewById(R.id.imageView10);
        mark10   = (ImageView)rootView.findViewById(R.id.mark10);
        rootView.findViewById(R.id.textView10);

        imageView11=(ImageView)rootView.findViewById(R.id.imageView11);
        mark11   = (ImageView)rootView.findViewById(R.id.mark11);
        rootView.findViewById(R.id.textView11);

        // Tile 1 preset, in millibels for bands 0 to 4: 300, 0, 0, 0, 300, which is +3 dB on the
        // first and fifth bands and flat in between.
        imageView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A new Equalizer with priority 0 is created on every tap and replaces the
                    // previous one, which is released. Each preset is applied to whatever session id
                    // was resolved when this view was built, not to a later session.
                    Equalizer mEqualizer = newEqualizer() ;
                    // Enabling happens before the levels are set, so the effect is active while
                    // the bands are changed one by one.
                    mEqualizer.setEnabled(true);
                    // The marker and "mark_int" are updated before any band is written. If a later
                    // call throws, the tile shows as selected but the band keys in preferences
                    // keep the previous preset.
                    Img(1);
                    short bands = mEqualizer.getNumberOfBands();
                    // getBandLevelRange returns the device's minimum and maximum band level in
                    // millibels. It is read twice, once for each bound.
                    final short minEQ = mEqualizer.getBandLevelRange()[0];
                    final short maxEQ = mEqualizer.getBandLevelRange()[1];
                    // Only band indices 0 to 4 receive a level. On a device with more bands the
                    // extra bands keep their current level. On a device with fewer bands the
                    // higher indices are never reached.
                    for (short i = 0 ; i < bands ; i++) {
                        if(i==0){
                            // Every level goes through getValidBandVal, so a preset value outside
                            // the device range is cut to the nearest bound before setBandLevel is
                            // called.
                            mEqualizer.setBandLevel(i,getValidBandVal((short)300,minEQ,maxEQ));
                        }
                        else if(i==1){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)0,minEQ,maxEQ));
                        }
                        else if(i==2){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)0,minEQ,maxEQ));
                        }
                        else if(i==3){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)0,minEQ,maxEQ));
                        }
                        else if(i==4){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)300,minEQ,maxEQ));
                        }
                    }

                    // Stores the unclamped preset values, not the levels actually applied. The
                    // stored numbers can differ from the device levels when the range is narrower
                    // than the preset.
                    spBands(300, 0, 0, 0, 300) ;
                } catch (Exception e) {
                    // Only tiles 1 and 2 log their failure. Tiles 3 to 11 ignore any exception
                    // without output.
                    Log.i("hwywywyw","imageView1 e = "+e);

                }
            }
        });

        // Tile 2 preset: 800, 500, -300, 500, 600 millibels, which is +8, +5, -3, +5 and +6 dB. It
        // follows the same steps as tile 1.
        imageView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Equalizer mEqualizer = newEqualizer() ;
                    mEqualizer.setEnabled(true);
                    Img(2);
                    short bands = mEqualizer.getNumberOfBands();
                    final short minEQ = mEqualizer.getBandLevelRange()[0];
                    final short maxEQ = mEqualizer.getBandLevelRange()[1];
                    for (short i = 0 ; i < bands ; i++) {
                        if(i==0){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)800,minEQ,maxEQ));
                        }
                        else if(i==1){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)500,minEQ,maxEQ));
                        }
                        else if(i==2){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-300,minEQ,maxEQ));
                        }
                        else if(i==3){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)500,minEQ,maxEQ));
                        }
                        else if(i==4){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)600,minEQ,maxEQ));
                        }
                    }

                    spBands(800,500,-300,500,600) ;
                } catch (Exception e) {
                    Log.i("hwywywyw","imageView2 e = "+e);
                }
            }
        });

        // Tile 3 preset: 800, 500, -400, 500, 900 millibels. It differs from tile 2 only in the
        // third and fifth bands.
        imageView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Equalizer mEqualizer = newEqualizer() ;
                    mEqualizer.setEnabled(true);
                    Img(3);
                    short bands = mEqualizer.getNumberOfBands();
                    final short minEQ = mEqualizer.getBandLevelRange()[0];
                    final short maxEQ = mEqualizer.getBandLevelRange()[1];
                    for (short i = 0 ; i < bands ; i++) {
                        if(i==0){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)800,minEQ,maxEQ));
                        }
                        else if(i==1){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)500,minEQ,maxEQ));
                        }
                        else if(i==2){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-400,minEQ,maxEQ));
                        }
                        else if(i==3){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)500,minEQ,maxEQ));
                        }
                        else if(i==4){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)900,minEQ,maxEQ));
                        }
                    }

                    spBands(800,500,-400,500,900) ;
                } catch (Exception e) {
                }
            }
        });

        // Tile 4 preset: -600, 400, 900, 400, -500 millibels. The outer bands are cut and the
        // middle band gets the largest boost, +9 dB.
        imageView4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Equalizer mEqualizer = newEqualizer() ;
                    mEqualizer.setEnabled(true);
                    Img(4);
                    short bands = mEqualizer.getNumberOfBands();
                    final short minEQ = mEqualizer.getBandLevelRange()[0];
                    final short maxEQ = mEqualizer.getBandLevelRange()[1];
                    for (short i = 0 ; i < bands ; i++) {
                        if(i==0){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-600,minEQ,maxEQ));
                        }
                        else if(i==1){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)400,minEQ,maxEQ));
                        }
                        else if(i==2){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)900,minEQ,maxEQ));
                        }
                        else if(i==3){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)400,minEQ,maxEQ));
                        }
                        else if(i==4){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-500,minEQ,maxEQ));
                        }
                    }

                    spBands(-600,400,900,400,-500) ;
                } catch (Exception e) {
                }
            }
        });

        // Tile 5 preset: 600, -200, -200, 600, -300 millibels.
        imageView5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Equalizer mEqualizer = newEqualizer() ;
                    mEqualizer.setEnabled(true);
                    Img(5);
                    short bands = mEqualizer.getNumberOfBands();
                    final short minEQ = mEqualizer.getBandLevelRange()[0];
                    final short maxEQ = mEqualizer.getBandLevelRange()[1];
                    for (short i = 0 ; i < bands ; i++) {
                        if(i==0){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)600,minEQ,maxEQ));
                        }
                        else if(i==1){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-200,minEQ,maxEQ));
                        }
                        else if(i==2){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-200,minEQ,maxEQ));
                        }
                        else if(i==3){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)600,minEQ,maxEQ));
                        }
                        else if(i==4){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-300,minEQ,maxEQ));
                        }
                    }

                    spBands(600,-200,-200,600,-300) ;
                } catch (Exception e) {
                }
            }
        });

        // Tile 6 sets every band to 0 millibels. On any device whose range includes 0, this is a
        // flat response, and "band0" to "band4" are stored as 0.
        imageView6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Equalizer mEqualizer = newEqualizer() ;
                    mEqualizer.setEnabled(true);
                    Img(6);
                    short bands = mEqualizer.getNumberOfBands();
                    final short minEQ = mEqualizer.getBandLevelRange()[0];
                    final short maxEQ = mEqualizer.getBandLevelRange()[1];
                    for (short i = 0 ; i < bands ; i++) {
                        if(i==0){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)0,minEQ,maxEQ));
                        }
                        else if(i==1){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)0,minEQ,maxEQ));
                        }
                        else if(i==2){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)0,minEQ,maxEQ));
                        }
                        else if(i==3){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)0,minEQ,maxEQ));
                        }
                        else if(i==4){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)0,minEQ,maxEQ));
                        }
                    }

                    spBands(0,0,0,0,0) ;
                } catch (Exception e) {
                }
            }
        });

        // Tile 7 preset: 1500, -600, 700, 1300, 1000 millibels. This tile has the largest values,
        // so clamping is most likely to change what is applied.
        imageView7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Equalizer mEqualizer = newEqualizer() ;
                    mEqualizer.setEnabled(true);
                    Img(7);
                    short bands = mEqualizer.getNumberOfBands();
                    final short minEQ = mEqualizer.getBandLevelRange()[0];
                    final short maxEQ = mEqualizer.getBandLevelRange()[1];
                    for (short i = 0 ; i < bands ; i++) {
                        if(i==0){
                            // On a device whose range is -1000..1000, this 1500 is applied as 1000
                            // and 1300 on band 3 as 1000, while spBands still stores 1500 and
                            // 1300.
                            mEqualizer.setBandLevel(i,getValidBandVal((short)1500,minEQ,maxEQ));
                        }
                        else if(i==1){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-600,minEQ,maxEQ));
                        }
                        else if(i==2){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)700,minEQ,maxEQ));
                        }
                        else if(i==3){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)1300,minEQ,maxEQ));
                        }
                        else if(i==4){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)1000,minEQ,maxEQ));
                        }
                    }

                    spBands(1500,-600,700,1300,1000) ;
                } catch (Exception e) {
                }
            }
        });

        // Tile 8 preset: 1000, 600, -400, 500, 800 millibels.
        imageView8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Equalizer mEqualizer = newEqualizer() ;
                    mEqualizer.setEnabled(true);
                    Img(8);
                    short bands = mEqualizer.getNumberOfBands();
                    final short minEQ = mEqualizer.getBandLevelRange()[0];
                    final short maxEQ = mEqualizer.getBandLevelRange()[1];
                    for (short i = 0 ; i < bands ; i++) {
                        if(i==0){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)1000,minEQ,maxEQ));
                        }
                        else if(i==1){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)600,minEQ,maxEQ));
                        }
                        else if(i==2){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-400,minEQ,maxEQ));
                        }
                        else if(i==3){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)500,minEQ,maxEQ));
                        }
                        else if(i==4){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)800,minEQ,maxEQ));
                        }
                    }

                    spBands(1000,600,-400,500,800) ;
                } catch (Exception e) {
                }
            }
        });

        // Tile 9 preset: 1000, 600, -100, 800, 1000 millibels.
        imageView9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Equalizer mEqualizer = newEqualizer() ;
                    mEqualizer.setEnabled(true);
                    Img(9);
                    short bands = mEqualizer.getNumberOfBands();
                    final short minEQ = mEqualizer.getBandLevelRange()[0];
                    final short maxEQ = mEqualizer.getBandLevelRange()[1];
                    for (short i = 0 ; i < bands ; i++) {
                        if(i==0){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)1000,minEQ,maxEQ));
                        }
                        else if(i==1){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)600,minEQ,maxEQ));
                        }
                        else if(i==2){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-100,minEQ,maxEQ));
                        }
                        else if(i==3){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)800,minEQ,maxEQ));
                        }
                        else if(i==4){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)1000,minEQ,maxEQ));
                        }
                    }

                    spBands(1000,600,-100,800,1000) ;
                } catch (Exception e) {
                }
            }
        });

        // Tile 10 preset: 800, -800, 1300, -100, -400 millibels.
        imageView10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Equalizer mEqualizer = newEqualizer() ;
                    mEqualizer.setEnabled(true);
                    Img(10);
                    short bands = mEqualizer.getNumberOfBands();
                    final short minEQ = mEqualizer.getBandLevelRange()[0];
                    final short maxEQ = mEqualizer.getBandLevelRange()[1];
                    for (short i = 0 ; i < bands ; i++) {
                        if(i==0){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)800,minEQ,maxEQ));
                        }
                        else if(i==1){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-800,minEQ,maxEQ));
                        }
                        else if(i==2){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)1300,minEQ,maxEQ));
                        }
                        else if(i==3){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-100,minEQ,maxEQ));
                        }
                        else if(i==4){
                            mEqualizer.setBandLevel(i,getValidBandVal((short)-400,minEQ,maxEQ));
                        }
                    }

                    spBands(800,-800,1300,-100,-400) ;
                } catch (Exception e) {
                }
            }
        });

        // Tile 11 creates no Equalizer and leaves mCurrentEqualizer and the band keys unchanged.
        // It records 11 as the selection and then starts AudioFxActivity.
        imageView11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Img(11);
                    // The Intent is started from the view's own context. An exception from
                    // startActivity is swallowed after the marker has already moved to tile 11.
                    final Intent i = new Intent(getContext() , AudioFxActivity.class);
                    getContext().startActivity(i) ;
                } catch (Exception e) {
                }
            }
        });

        // Restores the marker saved by Img. If nothing has been stored yet, tile 1 is assumed.
        int markint = sp.getInt("mark_int", 1) ;

        // Only the chosen marker is set visible here, and none are hidden. Any value outside 1 to
        // 11 also shows mark1.
        if(markint == 1 )
            mark1.setVisibility(View.VISIBLE);
        else if(markint == 2 )
            mark2.setVisibility(View.VISIBLE);
        else if(markint == 3 )
            mark3.setVisibility(View.VISIBLE);
        else if(markint == 4 )
            mark4.setVisibility(View.VISIBLE);
        else if(markint == 5 )
            mark5.setVisibility(View.VISIBLE);
        else if(markint == 6 )
            mark6.setVisibility(View.VISIBLE);
        else if(markint == 7 )
            mark7.setVisibility(View.VISIBLE);
        else if(markint == 8 )
            mark8.setVisibility(View.VISIBLE);
        else if(markint == 9 )
            mark9.setVisibility(View.VISIBLE);
        else if(markint == 10 )
            mark10.setVisibility(View.VISIBLE);
        else if(markint == 11 )
            mark11.setVisibility(View.VISIBLE);
        else
            mark1.setVisibility(View.VISIBLE);
    }
    /**
     * Writes the five preset values under "band0" to "band4" in the "mark_info" file. The values
     * are stored as given, before any clamping.
     */
    final void spBands(int band0,int band1,int band2,int band3,int band4){
        // Each key gets its own edit and synchronous commit, so a tap performs five separate
        // writes.
        sp.edit().putInt("band0", band0).commit() ;
        sp.edit().putInt("band1", band1).commit() ;
        sp.edit().putInt("band2", band2).commit() ;
        sp.edit().putInt("band3", band3).commit() ;
        sp.edit().putInt("band4", band4).commit() ;
    }
    /**
     * Returns false, meaning the event is not intercepted, when ScrollView's interception throws.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean spur = false;
        try {
            // An IllegalArgumentException and any other Exception are handled the same way: the
            // stack trace is printed and spur stays false.
            spur = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spur;
    }
    /**
     * Mirrors onInterceptTouchEvent. A failing super call is printed and the event is reported as
     * not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean spur = false;
        try {
            // When the call succeeds, ScrollView's own result is returned unchanged.
            spur = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spur;
    }
}
