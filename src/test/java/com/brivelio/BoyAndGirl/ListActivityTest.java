/*
 * Robolectric tests for ListActivity that open the app's launch activity through Launcher.open,
 * which also registers a fresh in-memory media provider, then press the pick and match buttons and
 * check the images, the score text and alert titles. The picture helper writes a real 2x2 PNG to a
 * temporary folder and inserts its path into that provider, giving a content URI the activity must
 * resolve back to a file. The pick helper clicks a pick button, takes the intent the activity
 * started and hands back a result. All tests share the activity field, which the rotation test
 * replaces with the recreated instance.
 */
package com.brivelio.BoyAndGirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import phone.Launcher;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    /**
     * Each test gets a fresh folder deleted afterwards, but within one test newFile fails on an
     * existing name, which is why a test reuses a URI rather than calling picture twice with one
     * name.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so the rotation test can drive a configuration change on the same activity.
     */
    private ActivityController<? extends Activity> controller;
    private ListActivity activity;

    @Before
    public void launch() throws Exception {
        controller = Launcher.open();
        // Holds only while the manifest's launch activity is ListActivity; otherwise every test
        // fails here with ClassCastException.
        activity = (ListActivity) controller.get();
    }

    @Test
    public void launchShowsTheViews() {
        for (int id : new int[] { R.id.boy, R.id.girl, R.id.selectboy, R.id.selectgirl, R.id.match,
                R.id.degree, R.id.point }) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void pickShowsThePictureOnItsSideAndClearsTheScore() throws Exception {
        // Seeding the score with 59 lets the test see that a successful pick empties it.
        activity.point.setText("59");
        Intent request = pick(R.id.selectboy, picture("a.jpg"), Activity.RESULT_OK);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // A width of 2 matches the 2x2 bitmap picture writes, showing the decoded file reached the
        // boy view.
        assertEquals(2, ((BitmapDrawable) activity.boyImage.getDrawable()).getBitmap().getWidth());
        assertNull(activity.girlImage.getDrawable());
        assertEquals("", activity.point.getText().toString());
        pick(R.id.selectgirl, picture("b.jpg"), Activity.RESULT_OK);
        assertEquals(2, ((BitmapDrawable) activity.girlImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void cancelledPickChangesNothing() throws Exception {
        activity.point.setText("59");
        // With no picked URI, the result intent carries no data.
        pick(R.id.selectboy, null, Activity.RESULT_CANCELED);
        assertNull(activity.boyImage.getDrawable());
        assertEquals("59", activity.point.getText().toString());
        assertMatchSays("Select picture first!");
    }

    @Test
    public void pickWithNoPathCountsAsNoPicture() {
        // Three failing lookups in turn: a cursor lacking the DATA column, then the same URI with
        // DATA but no rows, then a URI with no cursor registered; none may count as a picture.
        Uri download = Uri.parse("content://downloads/1");
        RoboCursor answer = new RoboCursor();
        answer.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
        answer.setResults(new Object[][] { { "a.jpg" } });
        shadowOf(activity.getContentResolver()).setCursor(download, answer);
        pick(R.id.selectboy, download, Activity.RESULT_OK);
        // Changing the registered cursor in place alters what the next query of this URI returns.
        answer.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        answer.setResults(new Object[0][]);
        pick(R.id.selectgirl, download, Activity.RESULT_OK);
        pick(R.id.selectgirl, Uri.parse("content://downloads/2"), Activity.RESULT_OK);
        assertMatchSays("Select picture first!");
    }

    @Test
    public void matchSaysWhatIsMissingOrWrong() throws Exception {
        assertMatchSays("Select picture first!");
        Uri picture = picture("a.jpg");
        pick(R.id.selectboy, picture, Activity.RESULT_OK);
        assertMatchSays("Select another picture!");
        pick(R.id.selectgirl, picture, Activity.RESULT_OK);
        assertMatchSays("Don't select the same picture!");
    }

    @Test
    public void matchScoresTwoPicturesAfterTheWaitEvenWhenTheDeviceTurns() throws Exception {
        pick(R.id.selectboy, picture("a.jpg"), Activity.RESULT_OK);
        pick(R.id.selectgirl, picture("b.jpg"), Activity.RESULT_OK);
        activity.findViewById(R.id.match).performClick();
        assertTrue(activity.progressDialog.isShowing());
        // Turning to landscape recreates the activity, so the dialog and score checked below
        // belong to the new instance, and the scoring begun before the turn must still reach it.
        RuntimeEnvironment.setQualifiers("+land");
        activity = (ListActivity) controller.configurationChange().get();
        // Polls up to 100 times, 100 ms apart (about 10 seconds), idling the main looper so posted
        // results run; it stops early once the dialog closes.
        for (int tries = 0; tries < 100 && activity.progressDialog.isShowing(); tries++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("59", activity.point.getText().toString());
    }

    private Uri picture(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG bytes under a .jpg name; decoding goes by the content, not the extension.
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        // Only the DATA path is stored, so the activity finds the file only by reading that column
        // back through the returned URI.
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private Intent pick(int button, Uri picture, int result) {
        activity.findViewById(button).performClick();
        // Takes the start the click recorded; if the button started nothing this is null and the
        // test fails.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers the result to the activity as if the picker returned, matched to the request
        // code of the recorded start.
        shadowOf(activity).receiveResult(request, result, new Intent().setData(picture));
        return request;
    }

    private void assertMatchSays(String title) {
        activity.findViewById(R.id.match).performClick();
        assertEquals(title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
