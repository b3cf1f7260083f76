package com.drareren.instastory.taskbigprofile;

import static com.drareren.instastory.ScreenHelper.user;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.storysaver.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BigProfileActivityTest extends AppTestCase {

    @Before
    public void signInAlice() {
        signIn("alice", "alice-pass-1");
    }

    /**
     * Opens the screen as every quick menu's fourth item does, for nora.lake, whose HD picture
     * (teal) differs from her profile picture (blue), and checks the HD one is shown.
     */
    private static void assertShowsTheHdPicture() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigProfileActivity.class)
                .putExtra("EXTRA_USER", user("1002", "nora.lake"));
        BigProfileActivity activity = Robolectric.buildActivity(BigProfileActivity.class, intent).setup().get();
        ImageView picture = activity.findViewById(R.id.imageProfile);
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        byte[] jpeg = Files.readAllBytes(Paths.get("stubs/standin/media/teal.jpg"));
        Bitmap teal = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(teal.getPixel(32, 32), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void showsTheHdPicture() throws IOException {
        assertShowsTheHdPicture();
    }

    @Test
    public void userInfoErrorFallsBackToTheProfilePage() throws IOException {
        // The API session is refused; the profile page still has the stored session cookie.
        AppRepository.getInstance().updateHeaders(new String[]{"cookie", "sessionid=expired"});
        assertShowsTheHdPicture();
    }
}
