/*
 * Drives GameWebFragment through its WebView's Robolectric shadow: the chrome client's file
 * chooser, the download listener and the JavaScript interface named Android. Activity results are
 * fed back with receiveResult, and the main looper is idled so posted toasts run. Each test then
 * checks what reached the page callback, the saved bytes, the latest toast, and that the
 * fragment's pending state was cleared.
 */
package app.webgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** File picking, saving a blob download, page errors. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private MainActivity activity;
    private GameWebFragment fragment;
    private WebView webView;
    /**
     * Wrapping the answer in an array tells apart no answer yet (answers null) from a null answer
     * (answers[0] null).
     */
    private Uri[][] answers;
    private final ValueCallback<Uri[]> callback = uris -> answers = new Uri[][] {uris};

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // StartTest's helpers find the fragment and the WebView that MainActivity created.
        fragment = StartTest.fragment(activity);
        webView = StartTest.webView(activity);
    }

    private Intent showFileChooser(int mode) {
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // createIntent returns null, so the checked intent comes from the fragment and not
            // from these params.
            public Intent createIntent() { return null; }
        };
        // The chrome client must accept the request before anything is started.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, params));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Null when the fragment started no activity for a result.
        return started == null ? null : started.intent;
    }

    private void answer(Intent request, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(request, resultCode, data);
        // Idling runs the result handling and any toast posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedFilesReachThePage() {
        Intent request = showFileChooser(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri first = Uri.parse("content://docs/1");
        Uri second = Uri.parse("content://docs/2");
        // A multiple pick arrives as ClipData, and the test expects both Uris in that order.
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        Intent picked = new Intent();
        picked.setClipData(clip);
        answer(request, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[] {first, second}, answers[0]);
        // The callback is dropped after use, so a later chooser starts clean.
        assertNull(fragment.fileChooserCallback);
    }

    @Test
    public void oneFileOrACancelReachThePage() {
        Intent request = showFileChooser(WebChromeClient.FileChooserParams.MODE_OPEN);
        // A single pick arrives through getData.
        answer(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/1")));
        assertArrayEquals(new Uri[] {Uri.parse("content://docs/1")}, answers[0]);
        answer(showFileChooser(WebChromeClient.FileChooserParams.MODE_OPEN), Activity.RESULT_CANCELED, null);
        // A cancel with no data must still answer the page, with null.
        assertNull(answers[0]);
    }

    @Test
    public void withoutOpenDocumentGetContentIsTriedThenAToastAndNull() throws Exception {
        // With checkActivities on, starting an intent that no activity resolves fails as on a
        // device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter getContent = new IntentFilter(Intent.ACTION_GET_CONTENT);
        getContent.addCategory(Intent.CATEGORY_OPENABLE);
        // Implicit activity intents resolve only to filters that list CATEGORY_DEFAULT.
        getContent.addCategory(Intent.CATEGORY_DEFAULT);
        getContent.addDataType("*/*");
        ComponentName picker = new ComponentName("files.app", "files.app.Picker");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, getContent);
        // The only picker handles GET_CONTENT, so the open-document attempt fails and the fallback
        // intent is the one started.
        assertEquals(Intent.ACTION_GET_CONTENT, showFileChooser(WebChromeClient.FileChooserParams.MODE_OPEN).getAction());

        shadowOf(activity.getPackageManager()).removeActivity(picker);
        // With no picker left, nothing starts, a toast shows, and the page gets a null answer.
        assertNull(showFileChooser(WebChromeClient.FileChooserParams.MODE_OPEN));
        assertEquals("设备上没有文件选择器", ShadowToast.getTextOfLatestToast());
        assertNull(answers[0]);
        assertNull(fragment.fileChooserCallback);
    }

    private static final String DATA_URL = "data:application/octet-stream;base64,AQID";

    private JsBridge bridge() {
        // The object registered under the name Android, which the injected script calls.
        return (JsBridge) shadowOf(webView).getJavascriptInterface("Android");
    }

    private Intent saveRequest(String dataUrl) {
        // Calls the bridge as the page script would, then returns the create-document request it
        // starts.
        bridge().handleBlobData(dataUrl, "attachment", "application/octet-stream");
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aBlobDownloadIsSavedWhereTheUserChooses() {
        // A blob URL cannot be read natively, so the fragment evaluates a script that reads it and
        // passes the result to Android.handleBlobData.
        shadowOf(webView).getDownloadListener().onDownloadStart("blob:https://appassets.androidplatform.net/1", "", "attachment", "application/octet-stream", 3);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("Android.handleBlobData(reader.result"));
        Intent request = saveRequest(DATA_URL);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertTrue(request.hasExtra(Intent.EXTRA_TITLE));
        Uri document = Uri.parse("content://docs/saved");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Whatever the fragment writes to this Uri lands in the byte stream.
        shadowOf(activity.getContentResolver()).registerOutputStream(document, saved);
        answer(request, Activity.RESULT_OK, new Intent().setData(document));
        // The document must hold the decoded payload of DATA_URL.
        assertArrayEquals(new byte[] {1, 2, 3}, saved.toByteArray());
        assertEquals("文件保存成功", ShadowToast.getTextOfLatestToast());
        // The pending data URL is cleared once it has been written.
        assertNull(fragment.pendingDataUrl);
    }

    @Test
    public void failedSavesAreToasted() {
        // A URL that is not a blob is not saved, and only a failure toast shows.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.org/a.bin", "", "", "", 3);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // A null data URL reaches the picker, and the failure appears only after a location is
        // chosen.
        answer(saveRequest(null), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/1")));
        assertEquals("无 Blob 数据可保存", ShadowToast.getTextOfLatestToast());
        // A result with no Uri counts as no location chosen.
        answer(saveRequest(DATA_URL), Activity.RESULT_OK, new Intent());
        assertEquals("未选择保存位置", ShadowToast.getTextOfLatestToast());
        answer(saveRequest(DATA_URL), Activity.RESULT_CANCELED, null);
        assertEquals("保存文件取消", ShadowToast.getTextOfLatestToast());
        // No stream is registered for this Uri, so the write fails and the toast carries the error
        // after the prefix.
        answer(saveRequest(DATA_URL), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/none")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存文件失败: "));
        // Every failure path also clears the pending data URL.
        assertNull(fragment.pendingDataUrl);
    }

    @Test
    public void pageErrorsShowALongToast() {
        bridge().handleError("Error fetching blob");
        assertEquals("Error fetching blob", ShadowToast.getTextOfLatestToast());
        // The page's error text is shown as it is, as a long toast.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
