/*
 * Tests picture taking, gallery picking, upload and preview, with the head image change as the
 * case, and the tests acting as camera and gallery. choose() opens the bottom sheet from the
 * preview and returns the camera or gallery request the app started, which the test then answers
 * with a result. Uploads are checked on the server store and in the stored user, then the screen
 * that opened the preview is paused and resumed to show the new head. The last test drives
 * PicturePreviewActivity directly with a server URL, a resource id and a local file.
 */
package com.alvivik.data.center.ui.home.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.alvivik.baselib.picture.PicturePreviewActivity;
import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.HomeMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 拍照、相册、上传与预览，以头像更换为例：相机与相册由测试扮演
 */
public class UpdateHeadImgActivityTest extends AppTestBase {

    /** 在预览页点“更换”，再点底部弹窗的一项，返回 app 发出的相机或相册 Intent */
    private Intent choose(Activity preview, int item) {
        // Each call opens a fresh sheet, so it can be repeated on the same preview.
        click(preview, R.id.tv_update);
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet, item);
        return shadowOf(preview).getNextStartedActivityForResult().intent;
    }

    /** 头像已换成服务器上的图片（不再是默认图）；Picasso 成批交付结果，时钟需前进 */
    private boolean showsServerHead(Activity activity) {
        // Advances the clock 250 ms on each poll so Picasso's batched results are delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        ImageView head = activity.findViewById(R.id.img_head);
        return head.getDrawable() != null
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.icon_warnning_has_pass;
    }

    @Test
    public void photoFromTheCameraBecomesTheHeadImage() throws IOException {
        signIn("lisi", "lisi1234");
        ActivityController<HomeMainActivity> controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        Activity home = controller.get();
        click(home, R.id.layout_me);
        click(home, R.id.img_head);
        Intent open = shadowOf(home).getNextStartedActivity();
        // With no head image yet, the preview receives the default resource id as a string.
        assertEquals(Arrays.asList(String.valueOf(R.mipmap.icon_warnning_has_pass)),
                open.getSerializableExtra("preview_img_url"));
        Activity preview = Robolectric.buildActivity(UpdateHeadImgActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_update).getVisibility());

        Intent camera = choose(preview, R.id.tv_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to EXTRA_OUTPUT, so the test writes an image there and returns
        // RESULT_OK with no data.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(output.getPath()));
        shadowOf(preview).receiveResult(camera, Activity.RESULT_OK, null);
        // Waits for the server upload first, then for the stored user to pick up the same URL.
        waitFor(() -> server.store().userByUsername("lisi").headImage != null);
        String url = server.store().userByUsername("lisi").headImage;
        waitFor(() -> url.equals(storedUser().getHeadImage()));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // Pause and resume make the home screen reload the head image.
        controller.pause().resume();
        waitFor(() -> showsServerHead(home));
    }

    @Test
    public void pictureFromTheGalleryShowsInPersonalInfo() throws IOException {
        signIn("zhangsan", "zhang123");
        ActivityController<PersonalInfoActivity> controller =
                Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        click(controller.get(), R.id.img_head);
        Activity preview = Robolectric.buildActivity(UpdateHeadImgActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();

        Intent gallery = choose(preview, R.id.tv_gallery);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        shadowOf(preview).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        waitFor(() -> server.store().userByUsername("zhangsan").headImage != null);
        waitFor(() -> storedUser().getHeadImage() != null);

        controller.pause().resume();
        waitFor(() -> showsServerHead(controller.get()));
    }

    @Test
    public void cancelOrAFailedShotChangesNothing() {
        signIn("wangwu", "wangwu123");
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        click(info, R.id.img_head);
        Activity preview = Robolectric.buildActivity(UpdateHeadImgActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Two cancels do nothing; RESULT_OK from the camera with no file written gives the "拍照失败"
        // toast.
        shadowOf(preview).receiveResult(choose(preview, R.id.tv_take_photo), Activity.RESULT_CANCELED, null);
        shadowOf(preview).receiveResult(choose(preview, R.id.tv_gallery), Activity.RESULT_CANCELED, null);
        shadowOf(preview).receiveResult(choose(preview, R.id.tv_take_photo), Activity.RESULT_OK, null);
        assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.store().userByUsername("wangwu").headImage);
        assertNull(storedUser().getHeadImage());
        // The pager still holds only the one original picture.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void previewStartsAtTheTappedImageSwipesAndCloses() throws IOException {
        // The three entries are a server URL, a resource id string and a local file path.
        File local = writeImage(new File(context.getCacheDir(), "local.png"));
        ArrayList<String> images = new ArrayList<>(Arrays.asList(server.saveFile("r", "a.png", new byte[]{1}),
                String.valueOf(R.mipmap.icon_warnning_has_pass), local.getAbsolutePath()));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at index 1, the middle image.
        PicturePreviewActivity.actionStart(caller, images, 1);
        Activity preview = Robolectric.buildActivity(PicturePreviewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewPager pager = preview.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        idle();
        assertEquals(2, pager.getCurrentItem());

        // The last child is taken as the page for item 2.
        View page = pager.getChildAt(pager.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        float x = page.getWidth() / 2f;
        float y = page.getHeight() / 2f;
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waits past the double-tap timeout so the tap counts as a single tap, which closes the
        // preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        assertTrue(preview.isFinishing());
    }
}
