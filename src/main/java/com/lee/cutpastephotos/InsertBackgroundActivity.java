/*
 * Hosts the photo composition screen: a black square canvas holding a background image and movable
 * cut-out and sticker views, framed by eight toolbar buttons placed at absolute coordinates
 * computed from the screen size. onCreate builds the canvas with a default asset background and
 * the cut-out decoded from a temporary PNG on external storage. Two horizontal lists either swap
 * the background or add stickers from assets, and the gallery (through a square crop) or a colour
 * picker can also replace the background. The static mCurrentView and mCurrentEditTextView hold
 * the single overlay in edit mode. Saving clears that mode, renders the canvas to a bitmap, and
 * SaveThread writes it as a JPEG before opening a result screen or a share chooser.
 */
package com.lee.cutpastephotos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lee.cutpastephotos.utils.AppConstants;
import com.lee.cutpastephotos.utils.FullAdsGoogle;
import com.lee.cutpastephotos.view.BubbleTextView;
import com.lee.cutpastephotos.view.CutView;
import com.lee.cutpastephotos.view.HorizontalListView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class InsertBackgroundActivity extends Activity {
    public static final String LINK_PHOTO = "link_photo_es";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    MediaScannerConnection msConn;
    /**
     * Colour the picker opens with, as ARGB; onOk overwrites it so the next dialog starts from the
     * last chosen colour.
     */
    int color = 0xffac3342;
    FrameLayout layoutMain;
    private Button buttonBackEditor, buttonBackground, buttonGallery, buttonColor;
    private Button buttonShare, buttonText, buttonSticker, buttonSave;
    private FrameLayout frameLayoutSticker;
    /**
     * Filesystem path of the last cropped gallery image, resolved by getPath.
     */
    private String selectedImagePath;
    /**
     * Request code for the gallery pick; onActivityResult checks it before starting the crop.
     */
    private static final int SELECT_PICTURE = 1;
    private boolean isBackground = true;
    /**
     * Screen size captured in onCreate; every button, list and canvas position below is derived
     * from these two values.
     */
    static int width;
    static int height;
    ProgressDialog savingProcessing;
    /**
     * Written on the background thread by savePhoto and read in onPostExecute; an empty string
     * means the save failed.
     */
    private String linkSave = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        setContentView(R.layout.activity_insert_background);
        verifyStoragePermissions(this);
        layoutMain = (FrameLayout) findViewById(R.id.ln1);
        new FullAdsGoogle(this);
        buttonSticker = new Button(this);
        // Each toolbar button is a quarter of the screen wide with a 4:3 aspect, e.g. width 1080
        // gives 270 x 202 px (integer division).
        buttonSticker.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonSticker.setBackgroundResource(R.drawable.button_sticker_insert);
        buttonSticker.setX(width / 2);
        // Bottom row: y is the screen height minus one button height, e.g. 1920 - 202 = 1718.
        buttonSticker.setY(height - width / 4 * 3 / 4);
        buttonSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adShowOnClick();
                // Only one of the two lists is shown at a time; they share the same position, so
                // this hides backgrounds and shows stickers.
                listview.setVisibility(View.GONE);
                listSticker.setVisibility(View.VISIBLE);
            }
        });


        buttonBackground = new Button(this);
        buttonBackground.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonBackground.setBackgroundResource(R.drawable.button_bg_insert);
        buttonBackground.setX(0);
        buttonBackground.setY(height - width / 4 * 3 / 4);
        buttonBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adShowOnClick();
                listview.setVisibility(View.VISIBLE);
                listSticker.setVisibility(View.GONE);
            }
        });

        buttonText = new Button(this);
        buttonText.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonText.setBackgroundResource(R.drawable.button_text_insert);
        buttonText.setX(width / 4);
        buttonText.setY(height - width / 4 * 3 / 4);
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InsertBackgroundActivity.this, EditTextActivity.class));
            }
        });

        buttonShare = new Button(this);
        buttonShare.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonShare.setBackgroundResource(R.drawable.button_share_insert);
        buttonShare.setX(width / 2);
        // Top row starts at y = 0: eraser/back, colour, share and save sit at x = 0, 1/4, 1/2 and
        // 3/4 of the width.
        buttonShare.setY(0);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adShowOnClick();
                // Drops edit mode on the selected overlay before the canvas is drawn into the
                // bitmap that gets saved.
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);

                // share = true makes onPostExecute open a share chooser instead of the done
                // screen.
                SaveThread thread = new SaveThread(getBitmapFromView(frameLayoutSticker), true);
                thread.execute();
            }
        });


        buttonSave = new Button(this);
        buttonSave.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonSave.setBackgroundResource(R.drawable.button_save_insert);
        buttonSave.setX(width * 3 / 4);
        buttonSave.setY(0);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
                // Save takes the same path as share but with share = false, so the done screen
                // always follows.
                SaveThread thread = new SaveThread(getBitmapFromView(frameLayoutSticker), false);
                thread.execute();
            }
        });

        buttonColor = new Button(this);
        buttonColor.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonColor.setBackgroundResource(R.drawable.button_color_insert);
        buttonColor.setX(width * 1 / 4);
        buttonColor.setY(0);
        buttonColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adShowOnClick();
                openDialog(true);

            }
        });

        buttonBackEditor = new Button(this);
        buttonBackEditor.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonBackEditor.setBackgroundResource(R.drawable.button_eraser_insert);
        buttonBackEditor.setX(0);
        buttonBackEditor.setY(0);
        buttonBackEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whichever activity started it.
                finish();
            }
        });


        buttonGallery = new Button(this);
        buttonGallery.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonGallery.setBackgroundResource(R.drawable.button_gallery_insert);
        buttonGallery.setX(width * 3 / 4);
        buttonGallery.setY(height - width / 4 * 3 / 4);
        buttonGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adShowOnClick();

                loadImage();
            }
        });

        // Holds every CutView currently on the canvas; delete callbacks remove entries from it.
        mViews = new ArrayList<CutView>();
        frameLayoutSticker = new FrameLayout(this);
        // The canvas is a width x width square pushed down by a tenth of the screen, e.g. y = 192
        // on a 1920 px screen.
        frameLayoutSticker.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        frameLayoutSticker.setBackgroundColor(Color.BLACK);
        frameLayoutSticker.setY(height / 10);

        layoutMain.addView(buttonSticker);
        layoutMain.addView(buttonBackground);
        layoutMain.addView(buttonText);
        layoutMain.addView(buttonShare);
        layoutMain.addView(buttonSave);
        layoutMain.addView(buttonGallery);
        layoutMain.addView(buttonBackEditor);
        layoutMain.addView(buttonColor);

        // Added after the buttons, so the canvas is drawn above them where they overlap.
        layoutMain.addView(frameLayoutSticker);

        imageViewBackground = new ImageView(this);
        // Default background is asset b4; getBitmapFromAsset yields null if the asset cannot be
        // read.
        imageViewBackground.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Background/b4.jpg"));
        imageViewBackground.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        // Tapping empty background deselects the current overlay.
        imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
            }
        });
        // The background goes in first so every cut-out and sticker added later draws above it.
        frameLayoutSticker.addView(imageViewBackground);
        // Loads the cut-out left on external storage; BitmapFactory returns null if the file is
        // absent or undecodable.
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_tai.png");
        addCutOutView(bitmap);
        listview = (HorizontalListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight to Background/b{i}.jpg, matching the thumbnail
                // ThumbBackground/b{i}.jpg shown by mAdapter.
                imageViewBackground.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Background/b" + i + ".jpg"));
            }
        });
        listview.setAdapter(mAdapter);
        listview.setBackgroundColor(Color.parseColor("#e9e9e9"));
        // Both lists sit at 80% of the screen height, e.g. y = 1536 on a 1920 px screen.
        listview.setY((int) (height * 0.8));
        listview.setVisibility(View.VISIBLE);
        listSticker = (HorizontalListView) findViewById(R.id.listSticker);
        listSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to Sticker/sticker_{i}.png, the full-size version of the
                // thumbnail at that index.
                addStickerView(getBitmapFromAsset(InsertBackgroundActivity.this, "Sticker/sticker_" + i + ".png"));
            }
        });
        listSticker.setAdapter(mAdapterSticker);
        listSticker.setBackgroundColor(Color.parseColor("#e9e9e9"));
        listSticker.setY((int) (height * 0.8));
        listSticker.setVisibility(View.GONE);


    }

    /**
     * Writes the rendered canvas to storage off the UI thread, then chooses the next screen on the
     * UI thread.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private boolean share;

        /**
         * Runs on the caller's thread, so the progress dialog is visible before execute() starts
         * the background work.
         */
        public SaveThread(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            this.share = share;
            savingProcessing = new ProgressDialog(InsertBackgroundActivity.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the file write happens here; linkSave is read afterwards in onPostExecute.
            linkSave = savePhoto(bitmap);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            savingProcessing.dismiss();
            // A failed save (empty link) always goes to the done screen, even when sharing was
            // requested, because there is no file to attach.
            if (linkSave.equals("") || !share) {
                Intent intent = new Intent(InsertBackgroundActivity.this, InsertBackgroundDoneActivity.class);
                intent.putExtra(LINK_PHOTO, linkSave);
                // Request code 2000 has no branch in onActivityResult.
                startActivityForResult(intent, 2000);
            } else {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.App_Url);
                // Attaches the saved JPEG as a file Uri, with the app URL as accompanying text.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        }
    }

    /**
     * Renders a view into a new bitmap of its current size. RGB_565 has no alpha, so transparent
     * pixels become opaque. The view must already be laid out: a zero width or height makes
     * Bitmap.createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        // The canvas has a black background, so that colour is painted before the children are
        // drawn.
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    public ImageView imageViewBackground;
    public HorizontalListView listview, listSticker;

    /**
     * Supplies background thumbnails by position.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            // A new item view is inflated and its thumbnail decoded for every call; convertView is
            // not reused.
            View retval = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewitem_square, null);
            ImageView image = (ImageView) retval.findViewById(R.id.imageFrame);
            Bitmap src = getBitmapFromAsset(InsertBackgroundActivity.this, "ThumbBackground/b" + i + ".jpg");
            image.setImageBitmap(src);
            // Each thumbnail's view id is set to its position.
            image.setId(i);
            return retval;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // 97 thumbnails, indices 0 to 96, matching ThumbBackground/b0.jpg to b96.jpg.
            return 97;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
            public void onClick(View v) {
                int id = v.getId();
            }
        };
    };
    /**
     * Same scheme as mAdapter, but for sticker thumbnails.
     */
    private BaseAdapter mAdapterSticker = new BaseAdapter() {

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            View retval = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewitem_square, null);
            ImageView image = (ImageView) retval.findViewById(R.id.imageFrame);
            Bitmap src = getBitmapFromAsset(InsertBackgroundActivity.this, "ThumbSticker/sticker_" + i + ".png");
            image.setImageBitmap(src);
            image.setId(i);
            return retval;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // 32 stickers, indices 0 to 31.
            return 32;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
            public void onClick(View v) {
                int id = v.getId();
            }
        };
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful gallery pick does not set the background directly; it first goes
            // through a square crop.
            if (requestCode == SELECT_PICTURE) {
                Uri selectedImageUri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
                // Aspect ratio 1:1 keeps the crop square like the canvas; the crop result comes
                // back with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(selectedImageUri)
                        .setAspectRatio(1, 1)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            }

        }
        // Checked independently of the block above, so crop results are handled whether the crop
        // succeeded or not.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                selectedImagePath = getPath(resultUri);
                Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
                // Whatever the crop size, the image is stretched to 600 x 600 without filtering
                // before it fills the square background view.
                imageViewBackground.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 600, 600, false));
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Turns a Uri into a file path by reading the MediaStore DATA column. When the resolver
     * returns no cursor, the Uri's own path is used instead.
     */
    public String getPath(Uri uri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            res = uri.getPath();
        } else {
            // Only the first row is read; a query matches one image.
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
            cursor.close();
        }

        return res;
    }


    void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                InsertBackgroundActivity.this.color = color;

                // %08x keeps all eight ARGB digits, so alpha is preserved, e.g. 0xffac3342 becomes
                // "#ffac3342", which Color.parseColor accepts.
                String s = String.format("#%08x", color);

                // The image is cleared so the view's background colour shows through instead of
                // the old bitmap.
                imageViewBackground.setImageBitmap(null);
                imageViewBackground.setBackgroundColor(Color.parseColor(s));

            }
        });
        dialog.show();
    }

    public void loadImage() {
        // Opens the MediaStore image picker; the result arrives in onActivityResult with
        // SELECT_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after EditTextActivity returns, which is how rendered
        // text comes back to this canvas.
        try {
            new FullAdsGoogle(this);
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.getBoolean("com.tai.cutout.bubble_id.true", false);
            // When the static flag is set, the text image saved to external storage is added as a
            // sticker, and the preference is reset to false.
            if (isTextOK) {
                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png");
                addStickerView(bitmap);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("com.tai.cutout.bubble_id.true", false);
                edit.apply();

            }
            // Cleared on every resume, so the text image is added at most once per flag set.
            isTextOK = false;
        } catch (Exception e) {
        }
    }

    /**
     * Static flag read and cleared in onResume; while true, the next resume imports the rendered
     * text image.
     */
    public static boolean isTextOK = false;

    /**
     * Writes the bitmap as a maximum-quality JPEG named by the current time in milliseconds, then
     * asks the media scanner to index it. Returns the file path, or "" if any step throws.
     */
    public String savePhoto(Bitmap bmp) {
        String link = "";
        File imageFileFolder = new File(Environment.getExternalStorageDirectory(), AppConstants.IMG_SAVED_LOCATION);
        // mkdir creates only the last folder level and returns false if it already exists; the
        // result is not checked.
        imageFileFolder.mkdir();
        FileOutputStream out = null;
        File imageFileName = new File(imageFileFolder, System.currentTimeMillis() + ".jpg");
        try {
            out = new FileOutputStream(imageFileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            scanPhoto(imageFileName.toString());
            // The link is set only after the write and the scan request succeed, so any exception
            // leaves it empty.
            link = imageFileName.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return link;

    }

    public String fromInt(int val) {
        return String.valueOf(val);
    }

    public void scanPhoto(final String imageFileName) {
        // The connection is stored in msConn because the callbacks use it: the scan starts once
        // connected, and the connection is dropped after the scan completes.
        msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                msConn.scanFile(imageFileName, null);
                Log.i("msClient obj", "connection established");

            }

            public void onScanCompleted(String path, Uri uri) {
                msConn.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        msConn.connect();

    }

    /**
     * Decodes an image from the APK assets; a missing asset is caught and yields null, which
     * callers pass on unchanged.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }

        return bitmap;
    }

    private ArrayList<CutView> mViews;

    /**
     * Wraps a bitmap in a CutView, wires its delete, edit and duplicate callbacks, adds it on top
     * of the canvas and makes it the selected overlay.
     */
    private void addCutOutView(final Bitmap b) {
        final CutView stickerView = new CutView(this);
        stickerView.setImageBitmap(b);
        stickerView.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onDeleteClick() {
                try {
                    // The cut-out's delete is wrapped in a try; exceptions are only printed.
                    mViews.remove(stickerView);
                    frameLayoutSticker.removeView(stickerView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEdit(CutView stickerView) {
                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                // Before the tapped view becomes current, the previous current view and any text
                // view leave edit mode.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(CutView stickerView) {
                // Adds a new CutView showing the same bitmap through addStickerView; it is
                // appended last, so it draws above the existing overlays.
                addStickerView(b);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // FrameLayout children draw in insertion order, so the newest overlay is topmost.
        frameLayoutSticker.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Same as addCutOutView; the difference is a delete without exception handling.
     */
    private void addStickerView(final Bitmap b) {
        final CutView stickerView = new CutView(this);
        stickerView.setImageBitmap(b);

        stickerView.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                frameLayoutSticker.removeView(stickerView);
            }

            @Override
            public void onEdit(CutView stickerView) {
                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(CutView stickerView) {
                addStickerView(b);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayoutSticker.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Static, so the single selected overlay is visible to other activities; at most one of these
     * two is meant to be in edit mode.
     */
    public static CutView mCurrentView;
    public static BubbleTextView mCurrentEditTextView;

    /**
     * Moves edit mode to the given view: the previous overlay and any text view are turned off
     * first, then the new one is turned on.
     */
    private void setCurrentEdit(CutView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null)
            mCurrentEditTextView.setInEdit(false);
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    public static void verifyStoragePermissions(Activity activity) {

        // Only the write permission is checked, but when it is missing both read and write are
        // requested together.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            ActivityCompat.requestPermissions(activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * adCount counts clicks up to totalCount, which grows after each ad.
     */
    int adCount = 1, totalCount = 3;

    /**
     * Shows a full-screen ad on the 3rd counted click, then after 4 more, then 5, and so on:
     * adCount resets to 1 and totalCount rises by one each time.
     */
    private void adShowOnClick() {
        if (adCount == totalCount) {
            totalCount++;
            adCount = 1;
            FullAdsGoogle.show_full_ad();
        } else {
            adCount++;
        }
    }

}
