/*
 * Shows the images in the Blur Master folder on external storage as a thumbnail grid, newest
 * first, and opens a tapped image in DoneActivity. onCreate connects the grid to HistoryAdapter.
 * loadImages then decodes the files on a worker thread behind a non-cancelable progress dialog and
 * passes the paths and bitmaps to the UI thread. A return from DoneActivity with RESULT_OK on
 * request 1001 runs the load again. loadAds loads an interstitial ad that a tap on the ad
 * container shows, and HistoryAdListener shows or hides that container.
 */
package com.master.blur.tools.shape.dslrcamera.blureffects;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tools.blur.master.editor.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.master.blur.tools.DoneActivity;
import com.poseidon.BannerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SavedHistoryActivity extends AppCompatActivity {

    private HistoryAdapter adapter;
    private RelativeLayout emptyView;
    private GridView gridView;
    /**
     * Both lists start empty, so getCount is 0 and the empty view shows until the first load posts
     * its lists.
     */
    private List<String> imagePaths = new ArrayList<>();
    private List<Bitmap> bitmaps = new ArrayList<>();
    private AdView adView;
    FrameLayout adContainer;
    InterstitialAd interstitialAd;
    /**
     * Read and set by HistoryAdListener when an ad fails to load.
     */
    boolean adFallbackShown = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_history);
        Toolbar toolbar = (Toolbar) findViewById(com.tools.blur.master.editor.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(com.tools.blur.master.editor.R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        emptyView = (RelativeLayout) findViewById(com.tools.blur.master.editor.R.id.rel_text);
        gridView = (GridView) findViewById(com.tools.blur.master.editor.R.id.gridView);
        adapter = new HistoryAdapter();
        gridView.setAdapter(adapter);
        // The GridView shows emptyView in place of the grid while the adapter reports zero items.
        gridView.setEmptyView(emptyView);
        loadImages();
        loadAds();
        BannerUtils.onActivityOnCreate(this);
    }

    private void loadAds() {
        final AdRequest ad = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .build();
        adContainer = (FrameLayout) findViewById(com.tools.blur.master.editor.R.id.frAd);
        // A tap shows the interstitial only once it has loaded; before that the tap does nothing.
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null && interstitialAd.isLoaded())
                    interstitialAd.show();
            }
        });
        interstitialAd = new InterstitialAd(this);
        // The listener gets the same request, so its reloads reuse it.
        interstitialAd.setAdListener(new HistoryAdListener(this, ad));
        interstitialAd.loadAd(ad);
    }

    private void loadImages() {
        // Non-cancelable, so the grid cannot be used until the worker thread dismisses the dialog.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(com.tools.blur.master.editor.R.string.plzwait), true);
        progressDialog.setCancelable(false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadSavedImages();
                    // Keeps the dialog up for at least a second after loading. Any exception from
                    // the load is printed and the dialog is still dismissed, so the grid keeps its
                    // previous lists.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();

            }
        });
        thread.start();
        // The adapter learns of the new lists on the UI thread when the worker hands them over,
        // and once more on dismiss.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                adapter.notifyDataSetChanged();
            }
        });

    }

    public void loadSavedImages() {
        // If this path is not a directory, nothing is posted and the grid keeps whatever lists it
        // had.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Blur Master");
        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            // Saved files are named by their save time, so name order is save order.
            Arrays.sort(listFile);
            // Both lists are filled in the same loop, so an index in one always matches the
            // other, and both replace the adapter's lists together on the UI thread. The adapter
            // relies on this.
            final List<String> paths = new ArrayList<>();
            final List<Bitmap> loaded = new ArrayList<>();
            int count = listFile.length;
            // Newest files first, decoded at reduced size for the grid
            for (int i = count - 1; i >= 0; i--) {
                paths.add(listFile[i].getAbsolutePath());
                Log.e("count =", "" + count);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The size is read first, then the file is decoded at about a grid cell (100dp
                // tall, a third of the width), so many large photos still fit in memory.
                // BitmapFactory rounds inSampleSize down to a power of two: 4000x3000 becomes
                // 500x375.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(listFile[i].getAbsolutePath(), options);
                // A file whose shorter side is under 600 px gets a value of 0 or 1, which decodes
                // at full size.
                options.inSampleSize = Math.min(options.outWidth, options.outHeight) / 300;
                options.inJustDecodeBounds = false;
                Bitmap b = BitmapFactory.decodeFile(listFile[i].getAbsolutePath(), options);
                loaded.add(b);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imagePaths = paths;
                    bitmaps = loaded;
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when a thumbnail opens DoneActivity, so a successful
        // return rescans the folder.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            loadImages();
        }
    }

    /**
     * Serves one thumbnail per entry in bitmaps. getItem and getItemId both return the position,
     * and the path for a row is read from imagePaths at the same index.
     */
    private class HistoryAdapter extends BaseAdapter {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows are inflated once and keep their ImageView in a ViewHolder tag, so recycled
            // rows skip findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_history, null);
                holder.imageView = (ImageView) view.findViewById(com.tools.blur.master.editor.R.id.image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.imageView.setId(position);
            Log.e("position =", "" + position);
            if (getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                Log.e("VISIBLE att ", "" + position);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
                Log.e("INVISIBLE att ", "" + position);
            }

            // The adapter only asks for positions below getCount, so this index is within bitmaps.
            Bitmap bm = bitmaps.get(position);
            holder.imageView.setImageBitmap(bm);
            // A new listener is set on every bind and captures this call's position. A recycled
            // row therefore opens the path of the image it now shows.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(SavedHistoryActivity.this, DoneActivity.class);
                    intent.putExtra("imageSaveLocation", imagePaths.get(position));
                    // Started for a result under code 1001 so onActivityResult can reload the
                    // grid.
                    startActivityForResult(intent, 1001);

                }
            });
            return view;
        }
    }

    /**
     * Holds a row's ImageView in the row's tag for reuse when the row is recycled.
     */
    class ViewHolder {
        ImageView imageView;
    }
}
