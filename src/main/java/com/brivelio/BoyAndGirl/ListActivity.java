/*
 * Lets the user pick one image for each of two slots, shows them, and turns the pair into a match
 * score. The two pick buttons start an image picker, and onActivityResult stores the resolved file
 * path and shows the image in that slot. The match button checks which paths are set and either
 * shows a warning dialog or calls setPoint. setPoint sums the bytes of both file names into a
 * score, shows a progress dialog, and starts a worker thread that waits five seconds. The worker
 * then signals the handler, which shows the score on the main thread.
 */
package com.brivelio.BoyAndGirl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public class ListActivity extends Activity{
    Button boy, girl, match;
    ImageView boyImage, girlImage;
    TextView degree, point;
    /**
     * The request codes tell onActivityResult which slot a picked image belongs to; the dialog ids
     * are passed to showDialog and mapped to builders in onCreateDialog.
     */
    private final int REQUEST_CODE_BOY = 1;
    private final int REQUEST_CODE_GIRL = 2;
    private static final int DIALOG_NO_PICTURE = 1;
    private static final int DIALOG_SAME_PICTURE = 2;
    private static final int DIALOG_ANOTHER_PICTURE = 3;
    ProgressDialog progressDialog = null;
    /**
     * Each path stays null until a pick succeeds and resolves to a path, and the match button
     * decides which dialog to show from these nulls.
     */
    String girlImagePath = null;
    String boyImagePath = null;
    /**
     * setPoint writes the score on the main thread before starting the worker, so the handler
     * always reads the finished value.
     */
    int score = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        degree = findViewById(R.id.degree);
        point = findViewById(R.id.point);
        girlImage = findViewById(R.id.girl);
        boyImage = findViewById(R.id.boy);
        boy = findViewById(R.id.selectboy);
        boy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent boyIntent = new Intent();
                boyIntent.setType("image/*");
                boyIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(boyIntent, REQUEST_CODE_BOY);
            }

        });
        girl = findViewById(R.id.selectgirl);
        girl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent girlIntent = new Intent();
                girlIntent.setType("image/*");
                girlIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(girlIntent, REQUEST_CODE_GIRL);
            }
        });
        match = findViewById(R.id.match);
        match.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // There are three cases: no picture, both pictures, or exactly one picture, which
                // asks for the other.
                if (boyImagePath == null && girlImagePath == null) {
                    showDialog(DIALOG_NO_PICTURE);// show dialog
                } else if (boyImagePath != null && girlImagePath != null) {
                    setPoint();
                } else {
                    showDialog(DIALOG_ANOTHER_PICTURE);// show dialog
                }

            }
        });
    }

    /**
     * The handler is created with the activity, so it runs on the main thread and may touch the
     * views. It resets score after showing it, so a stale score never carries into the next
     * match.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            point.setText(Integer.toString(score));
            score = 0;
        }
    };

    private void setPoint() {
        File boyFile = new File(boyImagePath);// "boyImagePath" this is parameter
                                              // represents the BOY'S picture path
        File girlFile = new File(girlImagePath);// "girlImagePath" this is
                                                // parameter represents the GIRL'S
                                                // picture path
        String boyName = boyFile.getName();
        String girlName = girlFile.getName();
        long boysize = boyFile.length();
        long girlsize = girlFile.length();
        // Two picks count as the same picture when name and byte length both match, even if they
        // sit in different folders.
        if (boyName.equals(girlName) && boysize == girlsize) {
            showDialog(DIALOG_SAME_PICTURE);
        } else {
            // getBytes uses the platform default charset, and each byte value is added to a
            // running sum; for example "a.jpg" gives 97+46+106+112+103 = 464.
            byte[] boyNameBytes = boyName.getBytes();
            byte[] girlNameBytes = girlName.getBytes();
            int boySum = 0;
            for (int i = 0; i < boyNameBytes.length; i++) {
                boySum += boyNameBytes[i];
            }
            int girlSum = 0;
            for (int i = 0; i < girlNameBytes.length; i++) {
                girlSum += girlNameBytes[i];
            }
            // For example, 464 plus "b.jpg" at 465 gives 929 % 100 = 29, which is below 70 and so
            // becomes 59. A remainder from 0 to 69 moves up by 30, so a non-negative sum always
            // yields a score from 30 to 99.
            score = (girlSum + boySum) % 100;
            if (score < 70) {
                score = score + 30;
            }
            // The dialog is indeterminate and not cancelable, so it stays on screen until the
            // handler dismisses it.
            progressDialog = ProgressDialog.show(ListActivity.this,
                    "   matching now !", "   Please waiting . . .", true,
                    false);
            // The wait runs off the main thread so the UI keeps responding, and the empty message
            // hands control back to the handler on the main thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(5000);// simulation processing data
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(handler.obtainMessage());
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // A cancelled pick leaves the earlier path and image for that slot unchanged.
        if (resultCode == RESULT_OK) {// If the operation result is 0K
            // Any new pick clears the previous score, because it belonged to the old pair.
            point.setText(""); 
            if (requestCode == REQUEST_CODE_BOY) {
                // If the path cannot be resolved, the slot's path becomes null, and the match
                // button treats the slot as empty.
                boyImagePath = getRealPathFromURI(data.getData());
                boyImage.setImageBitmap(BitmapFactory.decodeFile(boyImagePath));
            } else if (requestCode == REQUEST_CODE_GIRL) 
            {
                girlImagePath = getRealPathFromURI(data.getData());
                girlImage.setImageBitmap(BitmapFactory.decodeFile(girlImagePath));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This turns a content URI into a file path through the DATA column, reading only the first
     * row, or gives null when the provider answers no cursor, no DATA column or no row.
     * setPoint relies on this path for the file name and length.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery ties the cursor's lifecycle to the activity, so this method does not close
        // it.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    @Override
    protected Dialog onCreateDialog(int id)// "onCreateDialog" method is create
                                           // dialog, a dialog will appear or
                                           // hide according the condition.
    {
        Dialog dialog = null;
        // Activity calls this once per id and reuses the built dialog on later showDialog calls;
        // an unknown id returns null.
        switch (id) {
        case DIALOG_NO_PICTURE:
            dialog = buildNoPictureDialog(this);
            break;
        case DIALOG_SAME_PICTURE:
            dialog = buildSamePictureDialog(this);
            break;
        case DIALOG_ANOTHER_PICTURE:
            dialog = buildAnotherPictureDialog(this);
            break;
        default:
            break;
        }
        return dialog;
    }

    private Dialog buildNoPictureDialog(Context context)// this is the first conditional
                                                // dialog
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select picture first!");
        // The listener does nothing, and the AlertDialog button dismisses the dialog by itself.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        return builder.create();
    }

    private Dialog buildSamePictureDialog(Context context)// this is the second
                                                // conditional dialog
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Don't select the same picture!");
        // Same empty OK button: the user dismisses the dialog and then picks a different image for
        // one slot.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        return builder.create();
    }

    private Dialog buildAnotherPictureDialog(Context context)// this is the third
                                                // conditional dialog
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select another picture!");
        // Shown when only one slot has a path, asking for the missing one before a match can run.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        return builder.create();
    }
}
