/*
 * Covers bought-course video lists and the download pipeline: choosing a size, the
 * DownloaderService queue, the Downloads tab's controls per status, offline playback, expiry and
 * deletion on logout or an ended session. Video file requests go through a local HTTP proxy that
 * writes each file's first 8192 bytes and then waits on the gate semaphore before writing the
 * rest, so draining the permits freezes a download at a known progress and release moves it on.
 * Robolectric does not run started services, so runServices feeds each started intent to a new
 * DownloaderService by hand. Rows can be seeded straight into the downloads database with empty
 * files on disk and read back through downloadRow.
 */
package com.normelor.groupsadda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.normelor.groupsadda.data.DownloadedCourse;
import com.normelor.groupsadda.database.DownloadsDatabase;
import com.normelor.groupsadda.server.ApiStandIn;
import com.normelor.groupsadda.services.DownloaderService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;

/**
 * My courses and downloads. Video files reach the app through a gate (an HTTP proxy for /api/files/)
 * that, once held, sends each file's first 8 KB and the rest only when the test lets it through.
 */
public class DownloadsTest extends AppTest {
    /**
     * Prefix of the video file addresses the seeded rows carry.
     */
    private static final String FILES = ApiStandIn.BASE_URL + "files/";
    /**
     * Starts with 1000 permits so files pass freely; after drainPermits every file stops after its
     * first 8192 bytes, and each single release lets one held or later file finish.
     */
    private final Semaphore gate = new Semaphore(1000);
    private final ExecutorService proxyThreads = Executors.newCachedThreadPool();
    private HttpServer proxy;
    private ProxySelector proxies;
    /**
     * Start ids given to each service run, increasing as onStartCommand would see them.
     */
    private int startId;
    /**
     * Keeps each seeded file name and row id distinct within a test.
     */
    private long seedId;

    @Before
    public void openGate() throws IOException {
        // Port 0 lets the system choose a free port; the proxy's address is read back when
        // building viaGate.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.setExecutor(proxyThreads);
        proxy.createContext("/", ex -> {
            byte[] body;
            try {
                // A proxy request carries the full target URL, which is fetched directly without
                // the proxy so it never loops back through the gate.
                body = get(ex.getRequestURI().toString());
            } catch (IOException e) {
                // When the server has no such file, the app gets a 404 with no body.
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // The full length is announced up front, so the app knows the whole size while only
            // 8192 bytes have arrived: for a 40960-byte file that is 20%, shown as 8.2 kB of 41.0
            // kB.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, 0, 8192);
                out.flush();
                // The wait is bounded; without a permit the rest is still written after 20
                // seconds, so a held download cannot stall a test forever.
                gate.tryAcquire(20, TimeUnit.SECONDS);
                out.write(body, 8192, body.length - 8192);
            } catch (InterruptedException | IOException e) {
                // the app hung up
            }
        });
        proxy.start();
        Proxy viaGate = new Proxy(Proxy.Type.HTTP, proxy.getAddress());
        proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only file downloads go through the gate; API calls and every other request
                // connect directly.
                return List.of(uri.getPath().startsWith("/api/files/") ? viaGate : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // The database outlives a test's application; start each test with none.
        DownloadsDatabase.Companion.getDatabase(app, GlobalScope.INSTANCE).clearAllTables();
    }

    @After
    public void closeGate() {
        // Restores the selector saved in openGate so later tests connect without the gate.
        ProxySelector.setDefault(proxies);
        // Opening the gate fully lets any held response finish before the service is stopped.
        gate.release(1000);
        // Let the service's worker finish before the next test.
        ServiceController<DownloaderService> last = Robolectric.buildService(DownloaderService.class, new Intent()).create().startCommand(0, 1);
        // The empty intent's run ends with the service stopping itself once its worker is done,
        // which keeps one test's downloads from running into the next.
        waitFor(() -> shadowOf(last.get()).isStoppedBySelf());
        proxy.stop(0);
        // shutdownNow interrupts handlers still waiting on the gate; their catch ends the response
        // quietly.
        proxyThreads.shutdownNow();
    }

    private static byte[] get(String url) throws IOException {
        // Always direct, so the test reads exactly the bytes the server serves.
        try (InputStream in = new URL(url).openConnection(Proxy.NO_PROXY).getInputStream()) {
            return in.readAllBytes();
        }
    }

    private File folder() {
        // The folder where seed places its files, under the app's external Downloads directory.
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "data/" + app.getPackageName() + "/files/data");
    }

    /** A stored download of the demo user, as the app keeps it, with both of its files. */
    private DownloadedCourse seed(String videoId, String status, String expiry) throws Exception {
        folder().mkdirs();
        DownloadedCourse course = new DownloadedCourse(videoId, DEMO_ID, videoId, "",
                new File(folder(), videoId + "_" + ++seedId).getPath(), expiry, 30, status, "41.0 kB",
                FILES + videoId + "/40960", "0", "12.3 kB", seedId);
        // Each stored download is two files, the path and the path with "=" appended; gone checks
        // that both were removed.
        assertTrue(new File(course.getCoursePath()).createNewFile() && new File(course.getCoursePath() + "=").createNewFile());
        // insertCourses is a suspend function, so Java calls it through runBlocking, passing the
        // continuation as its last argument.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> DownloadsDatabase.Companion
                .getDatabase(app, GlobalScope.INSTANCE).downloadsDao().insertCourses(new DownloadedCourse[]{course}, c));
        return course;
    }

    private DownloadedCourse download(String videoId) {
        // Reads the row through the activity's view model; it is null once the row is deleted.
        return activity.getViewModel().getCourseById(videoId, DEMO_ID);
    }

    private boolean hasStatus(String videoId, String status) {
        DownloadedCourse course = download(videoId);
        return course != null && course.getDownloadStatus().equals(status);
    }

    private static boolean gone(DownloadedCourse course) {
        return !new File(course.getCoursePath()).exists() && !new File(course.getCoursePath() + "=").exists();
    }

    /** Runs the services the app started, as Android would. */
    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Each intent gets a fresh service instance and the next start id.
            Robolectric.buildService(DownloaderService.class, intent).create().startCommand(0, ++startId);
        }
    }

    private void tap(View view) {
        assertTrue(view.performClick());
        // idle(0) runs only main-looper work already due, without moving the clock.
        idle(0);
    }

    /** Row i of the list on top, laid out. */
    private View row(int listId, int i) {
        // The adapter must hold more than i items before row i is asked for.
        waitFor(() -> {
            RecyclerView list = find(listId);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > i;
        });
        return layout(find(listId)).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 1920 pixels so its rows get view holders
     * without a window layout pass.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The Downloads tab's row of that title, or null; with a panel (not 0), only while it shows that panel. */
    private View downloadRow(String title, int panel) {
        RecyclerView list = layout(find(R.id.downloadsList));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by title; seeded rows use the video id as their title, so tests
            // look them up by id.
            if (title.equals(text(row, R.id.course_title))) {
                // With a panel id, a row that shows another panel counts as absent, which lets
                // waitFor wait for a status change.
                return panel == 0 || row.findViewById(panel).getVisibility() == View.VISIBLE ? row : null;
            }
        }
        return null;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Signed in with course 101 bought, on the videos of "Number Series - Concepts". */
    private void openVideos() {
        // The purchase must be recorded before launch so the My courses tab lists course 101.
        server.recordPurchase(DEMO_ID, "101", "31-12-2099");
        launchSignedIn();
        click(R.id.navigation_myCourses);
        browse();
    }

    /** From the My courses tab: the first course, its first sub-course and that one's first details. */
    private void browse() {
        tap(row(R.id.myCoursesList, 0));
        waitForScreen("Screen_Sub_Courses");
        tap(row(R.id.subCoursesList, 0).findViewById(R.id.txt_title_subCourse));
        waitForScreen("Screen_Sub_Courses_Details");
        tap(row(R.id.subCoursesList, 0).findViewById(R.id.txt_title_subCourse));
        waitForScreen("Screen_Video_list");
    }

    /** Taps a video's download icon, picks a size (or none, -1) and Download; returns the size dialog. */
    private AlertDialog chooseSize(int video, int size, String toast) {
        // The dialog shown before the tap is kept so the wait can tell when the size dialog is a
        // new one.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(row(R.id.subCoursesList, video).findViewById(R.id.img_download));
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With -1 no size is picked, so Download is pressed with nothing chosen.
        if (size >= 0) {
            dialog.getListView().performItemClick(null, size, size);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The toast shows which path the app took: no size, started, queued, already listed, or
        // held for permission.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return dialog;
    }

    /** Back from the videos list to the home screen, then the Downloads tab. */
    private void openDownloadsTab() {
        // Pops screens one at a time until home is on top, however deep the videos list was.
        while (!"Screen_Home".equals(activity.getCurrentFragmentName())) {
            activity.onBackPressed();
            idle(0);
        }
        click(R.id.navigation_downloads);
    }

    @Test
    public void myCoursesListsBoughtCoursesDownToTheirVideos() {
        launchSignedIn();
        click(R.id.navigation_myCourses);
        // Before any purchase, the My courses tab shows its error view.
        waitFor(() -> find(R.id.txt_error).getVisibility() == View.VISIBLE);

        server.recordPurchase(DEMO_ID, "101", "31-12-2099");
        // Leaving and reopening the tab makes it load again and list the new purchase.
        click(R.id.navigation_home);
        click(R.id.navigation_myCourses);
        assertEquals("IBPS PO Complete Course", text(row(R.id.myCoursesList, 0), R.id.txt_course_name));
        browse();
        View video = row(R.id.subCoursesList, 0);
        assertEquals("Missing Number Series", text(video, R.id.txt_video_title));
        assertEquals("Number Series - Concepts", ((TextView) find(R.id.txt_title_course)).getText().toString());
        assertEquals(2, ((RecyclerView) find(R.id.subCoursesList)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, video.findViewById(R.id.img_download).getVisibility());
    }

    @Test
    public void downloadingAVideoOfABoughtCourse() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openVideos();
        // The three sizes are 20480, 40960 and 81920 bytes, shown rounded to one decimal in kB.
        ListView sizes = chooseSize(0, -1, "Please select the video size").getListView();
        assertEquals("20.5 kB", sizes.getAdapter().getItem(0));
        assertEquals("41.0 kB", sizes.getAdapter().getItem(1));
        assertEquals("81.9 kB", sizes.getAdapter().getItem(2));

        chooseSize(0, 1, "Downloading video");
        // The row is saved as Queued before the service is started.
        waitFor(() -> hasStatus("91011", "Queued"));
        // From here each file stops after 8192 bytes until released.
        gate.drainPermits();
        idle(3000);
        // After three seconds the app has started the service, which is then run by hand.
        runServices();
        // 8192 of 40960 bytes is 20%, so progress stays at 20 while the gate is held.
        waitFor(() -> download("91011").getDownloadProgress() == 20);
        DownloadedCourse running = download("91011");
        assertEquals("Downloading", running.getDownloadStatus());
        assertEquals("8.2 kB", running.getDownloadedSize());
        assertEquals("41.0 kB", running.getFileSize());

        // A second video picked while the first runs is queued instead of started.
        chooseSize(1, 0, "Video added to queue");
        // another video's dialog does not take the size picked in the last one
        chooseSize(0, -1, "Please select the video size");
        // Picking a size again for a video already listed is refused.
        chooseSize(0, 2, "This course is already in your download list");
        waitFor(() -> hasStatus("91012", "Queued"));
        // Two permits let both files finish: the running one, and the queued one once it starts.
        gate.release(2);
        waitFor(() -> hasStatus("91011", "Completed") && hasStatus("91012", "Completed"));
        DownloadedCourse done = download("91011");
        assertEquals(FILES + "91011/40960", done.getVideoUrl());
        assertEquals(100, done.getDownloadProgress());
        assertEquals("41.0 kB", done.getDownloadedSize());
        assertEquals("20.5 kB", download("91012").getFileSize());
        // The stored copy holds at least the 40960 bytes of the 41.0 kB size picked.
        assertTrue(new File(done.getCoursePath() + "=").length() >= 40960);
    }

    @Test
    public void downloadsTabActionsPerStatus() throws Exception {
        launchSignedIn();
        click(R.id.navigation_downloads);
        waitFor(() -> find(R.id.txt_error).getVisibility() == View.VISIBLE);

        DownloadedCourse paused = seed("91011", "Pause", "31-12-2099");
        seed("91012", "Queued", "31-12-2099");
        DownloadedCourse failed = seed("91013", "Error", "31-12-2099");
        DownloadedCourse completed = seed("91014", "Completed", "31-12-2099");
        // Seeded rows appear only after the tab is reopened and reloads.
        click(R.id.navigation_home);
        click(R.id.navigation_downloads);
        waitFor(() -> downloadRow("91014", 0) != null);
        // A paused row shows a paused status and offers Resume on its pause button.
        assertEquals("Video paused", text(downloadRow("91011", 0), R.id.progressStatus));
        assertEquals("Resume", text(downloadRow("91011", 0), R.id.txt_pause));
        assertNotNull(downloadRow("91012", R.id.layout_status));
        assertNotNull(downloadRow("91013", R.id.layout_error_status));
        assertNotNull(downloadRow("91014", R.id.layout_controls_play));
        assertNull(downloadRow("91014", R.id.layout_progress));

        tap(downloadRow("91012", 0).findViewById(R.id.txt_queue_delete));
        waitFor(() -> download("91012") == null && downloadRow("91012", 0) == null);
        // Deleting a completed row removes both the database row and the list row, and also both
        // of its files.
        tap(downloadRow("91014", 0).findViewById(R.id.btn_delete));
        waitFor(() -> download("91014") == null && downloadRow("91014", 0) == null);
        assertTrue(gone(completed));

        // Holding the gate keeps the resumed download at its first 8192 bytes so its progress line
        // can be checked.
        gate.drainPermits();
        tap(downloadRow("91011", 0).findViewById(R.id.txt_pause));
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        runServices();
        // The line reads downloaded / total (percent): 8192 of 40960 bytes gives 8.2 kB / 41.0 kB
        // (20%).
        waitFor(() -> "8.2 kB / 41.0 kB (20%)".equals(text(downloadRow("91011", 0), R.id.progressStatus)));
        assertEquals("Pause", text(downloadRow("91011", 0), R.id.txt_pause));
        tap(downloadRow("91011", 0).findViewById(R.id.txt_pause));
        assertEquals("Download Paused", ShadowToast.getTextOfLatestToast());
        // The pause reaches the service as another started intent; one release then lets the held
        // response finish before the row settles at Pause.
        runServices();
        gate.release();
        waitFor(() -> hasStatus("91011", "Pause"));
        // Pausing keeps the partial row instead of completing it.
        assertTrue(download("91011").getDownloadProgress() < 100);

        waitFor(() -> "Resume".equals(text(downloadRow("91011", 0), R.id.txt_pause)));
        tap(downloadRow("91011", 0).findViewById(R.id.txt_pause));
        runServices();
        waitFor(() -> hasStatus("91011", "Downloading"));
        // Deleting a running download also goes through the service; a single release ends the
        // held response, after which the row and its files are gone.
        tap(downloadRow("91011", 0).findViewById(R.id.txt_download_delete));
        runServices();
        gate.release();
        waitFor(() -> download("91011") == null && downloadRow("91011", 0) == null);
        assertTrue(gone(paused));

        // The gate stays open from here so the retry runs to the end.
        gate.release(1000);
        tap(downloadRow("91013", 0).findViewById(R.id.txt_error_retry));
        // The row is queued in the background; Android would start the service after that.
        waitFor(() -> hasStatus("91013", "Queued"));
        runServices();
        waitFor(() -> downloadRow("91013", R.id.layout_controls_play) != null);
        // The retry downloads the row's own URL, so the stored size becomes 41.0 kB.
        assertEquals("41.0 kB", download("91013").getFileSize());
        tap(downloadRow("91013", 0).findViewById(R.id.btn_delete));
        // Deleting the last row leaves the tab's empty view.
        waitFor(() -> find(R.id.txt_error).getVisibility() == View.VISIBLE);
        assertTrue(gone(failed));
    }

    @Test
    public void aCompletedDownloadPlaysOffline() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openVideos();
        // Size 2 is the 81920-byte file, checked against the server below.
        chooseSize(1, 2, "Downloading video");
        waitFor(() -> hasStatus("91012", "Queued"));
        idle(3000);
        runServices();
        waitFor(() -> hasStatus("91012", "Completed"));
        openDownloadsTab();
        waitFor(() -> downloadRow("Wrong Number Series", 0) != null);
        tap(downloadRow("Wrong Number Series", 0).findViewById(R.id.btn_play));
        waitForScreen("Screen_OfflinePlayer");

        byte[] served = get(download("91012").getVideoUrl());
        assertEquals(81920, served.length);
        String path = shadowOf((VideoView) find(R.id.vwVideo)).getVideoPath();
        // The player opens a separate file holding exactly the served bytes, while the stored "="
        // copy differs from them.
        assertArrayEquals(served, Files.readAllBytes(new File(path).toPath()));
        assertFalse(Arrays.equals(served, Files.readAllBytes(new File(download("91012").getCoursePath() + "=").toPath())));
        // sent to the background and back, it plays on
        controller.pause().stop().start().resume();
        // Stopping and restarting the activity keeps both playback and that separate file.
        assertTrue(((VideoView) find(R.id.vwVideo)).isPlaying());
        assertTrue(new File(path).exists());
        activity.onBackPressed();
        idle(0);
        assertEquals("Screen_Home", activity.getCurrentFragmentName());
        // Leaving the player screen deletes that file.
        assertFalse(new File(path).exists());
    }

    @Test
    public void expiredDownloadsAreRemovedWhenListed() throws Exception {
        // Expiry uses the day-month-year pattern the rows store; a row from one day ago counts as
        // expired, while one for today does not.
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        long now = System.currentTimeMillis();
        DownloadedCourse yesterday = seed("91011", "Completed", date.format(new Date(now - TimeUnit.DAYS.toMillis(1))));
        DownloadedCourse today = seed("91012", "Completed", date.format(new Date(now)));
        launchSignedIn();
        click(R.id.navigation_downloads);
        // Opening the tab removes the expired row and its files, and the row expiring today stays.
        waitFor(() -> downloadRow("91011", 0) == null && downloadRow("91012", 0) != null);
        assertNull(download("91011"));
        assertTrue(gone(yesterday));
        assertFalse(gone(today));
    }

    @Test
    public void logoutAndAnEndedSessionDeleteEveryDownload() throws Exception {
        DownloadedCourse first = seed("91011", "Completed", "31-12-2099");
        launchSignedIn();
        activity.findViewById(R.id.ic_menu).performClick();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        idle(0);
        assertEquals("Screen_LoginHome", activity.getCurrentFragmentName());
        // The deletion runs in the service that logout starts.
        runServices();
        waitFor(() -> download("91011") == null && gone(first));

        DownloadedCourse second = seed("91012", "Completed", "31-12-2099");
        saveDemoUser("100", "Banking Exams");
        // A second login for the same user with another device id, sent directly to the server,
        // replaces the session of device-1 that AppTest set.
        HttpURLConnection login = (HttpURLConnection) new URL(ApiStandIn.BASE_URL + "login").openConnection(Proxy.NO_PROXY);
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json");
        login.getOutputStream().write("{\"username\":\"demo\",\"password\":\"demo123\",\"device_id\":\"device-2\"}".getBytes());
        assertEquals(200, login.getResponseCode());
        launch();
        // On launch the app finds its session invalid, shows this toast, starts deleting every
        // download and returns to the login screen.
        waitForToast("Invalid session! Please login in again");
        runServices();
        waitFor(() -> download("91012") == null && gone(second));
        assertEquals("Screen_LoginHome", activity.getCurrentFragmentName());
    }

    @Test
    public void theQueueGoesOnPastAFailureAndAStoppedDownloadButWaitsOnAPause() throws Exception {
        // Rows are queued in the order 0, 91012, 91013; the row with id 0 fails, and 91011 starts
        // in Error.
        seed("0", "Queued", "31-12-2099");
        seed("91012", "Queued", "31-12-2099");
        seed("91013", "Queued", "31-12-2099");
        seed("91011", "Error", "31-12-2099");
        launchSignedIn();
        click(R.id.navigation_downloads);
        waitFor(() -> downloadRow("91011", 0) != null);
        gate.drainPermits();
        // The retried row goes back to Queued behind the rows already waiting.
        tap(downloadRow("91011", 0).findViewById(R.id.txt_error_retry));
        waitFor(() -> hasStatus("91011", "Queued"));
        runServices();
        // Row 0 failing does not stop the queue: 91012 starts and stops at its first 8192 bytes.
        waitFor(() -> hasStatus("0", "Error") && downloadRow("91012", R.id.layout_progress) != null);
        tap(downloadRow("91012", 0).findViewById(R.id.txt_download_delete));
        runServices();
        gate.release();
        // Deleting the running 91012 moves the queue on to 91013.
        waitFor(() -> download("91012") == null && downloadRow("91013", R.id.layout_progress) != null);
        tap(downloadRow("91013", 0).findViewById(R.id.txt_pause));
        runServices();
        gate.release();
        waitFor(() -> hasStatus("91013", "Pause"));
        // A pause holds the whole queue, so 91011 is still waiting.
        assertEquals("Queued", download("91011").getDownloadStatus());

        gate.release(1000);
        waitFor(() -> "Resume".equals(text(downloadRow("91013", 0), R.id.txt_pause)));
        tap(downloadRow("91013", 0).findViewById(R.id.txt_pause));
        runServices();
        // Resuming 91013 with the gate open lets it finish, after which the queue completes 91011;
        // row 0 keeps its error panel.
        waitFor(() -> hasStatus("91013", "Completed") && hasStatus("91011", "Completed"));
        assertNotNull(downloadRow("0", R.id.layout_error_status));
    }

    @Test
    public void aDownloadWaitsForStoragePermission() {
        openVideos();
        // PERMISSION_DENIED is -1 and PERMISSION_GRANTED is 0, so the first pass refuses and the
        // second grants.
        for (int grant : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            // The expected toast is read before the tap, so the pick must show no different toast
            // while permission is being asked.
            chooseSize(0, 0, ShadowToast.getTextOfLatestToast());
            Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
            String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(asked));
            // Nothing is saved while the answer is pending.
            assertNull(download("91011"));
            // Delivers the user's answer as the result of the permission request.
            shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant, grant}));
            idle(0);
            assertEquals(grant == 0 ? "Downloading video" : "Permission Denied", ShadowToast.getTextOfLatestToast());
        }
        waitFor(() -> hasStatus("91011", "Queued"));
        idle(3000);
        // Once the row is queued, the app starts the service with the Download action.
        assertEquals("Download", shadowOf(app).getNextStartedService().getStringExtra("action"));
    }
}
