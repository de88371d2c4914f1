/*
 * Checks the teaching-video screen. Its subject buttons switch between two grids of video titles,
 * and the chosen button is selected with white text while the other turns green. A tap on a title
 * opens the player on that video, and the screen still switches after being recreated. shownTitles
 * reads the visible texts after the subject-three button's label, where the titles begin. Colours
 * are compared as ARGB ints.
 */
package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.VideoView;

import com.quanenia.qidian.coach.activity.VideoActivity;
import com.quanenia.qidian.coach.activity.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.List;

public class VideoTest extends AppTest {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GREEN = 0xFF5BCC3E;

    private static List<String> shownTitles(Activity activity) {
        List<String> texts = AppDriver.visibleTexts(activity.getWindow().getDecorView());
        // Titles are taken as every text after the first 科目三, which is the subject-three button's
        // label.
        return texts.subList(texts.indexOf("科目三") + 1, texts.size());
    }

    @Test
    public void recreatedScreenShowsOnlyTheChosenSubject() {
        Activity main = AppDriver.loginToMain();
        main.findViewById(R.id.video).performClick();
        ActivityController<VideoActivity> controller =
                Robolectric.buildActivity(VideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // After recreate, controller.get returns the new instance, and its buttons must still
        // switch the grid.
        controller.recreate();
        Activity video = controller.get();
        AppDriver.settle();
        video.findViewById(R.id.kemu_three).performClick();
        assertTrue(AppDriver.waitUntil(() -> shownTitles(video).size() == 3));
        // Only subject three's titles are shown, with none of subject two's left over.
        assertEquals(Arrays.asList("上车准备与起步", "直线行驶与变更车道", "通过路口与掉头"), shownTitles(video));
    }

    @Test
    public void subjectsSwitchGridsAndATapPlaysThatVideo() {
        Activity main = AppDriver.loginToMain();
        main.findViewById(R.id.video).performClick();
        Activity video = AppDriver.followNext(main);
        assertTrue(video instanceof VideoActivity);
        Button two = video.findViewById(R.id.kemu_two);
        Button three = video.findViewById(R.id.kemu_three);
        RecyclerView twoList = video.findViewById(R.id.video_two_list);
        RecyclerView threeList = video.findViewById(R.id.video_three_list);

        // Subject two is the default, and its grid fills with three titles.
        assertTrue(AppDriver.waitUntil(() -> twoList.getChildCount() == 3));
        assertEquals(Arrays.asList("倒车入库", "侧方停车", "坡道定点停车与起步"), shownTitles(video));
        assertEquals(WHITE, two.getCurrentTextColor());
        assertEquals(GREEN, three.getCurrentTextColor());
        assertTrue(two.isSelected());

        three.performClick();
        // Both conditions are polled: the new grid filled and the old one hidden.
        assertTrue(AppDriver.waitUntil(() -> threeList.getChildCount() == 3 && !twoList.isShown()));
        assertEquals(Arrays.asList("上车准备与起步", "直线行驶与变更车道", "通过路口与掉头"), shownTitles(video));
        assertEquals(GREEN, two.getCurrentTextColor());
        assertEquals(WHITE, three.getCurrentTextColor());
        assertTrue(three.isSelected());
        assertFalse(two.isSelected());

        // The second subject-three video. The detail screen must load its address and start
        // playing at once.
        threeList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = AppDriver.followNext(video);
        assertTrue(detail instanceof VideoDetailActivity);
        ShadowVideoView player = shadowOf((VideoView) detail.findViewById(R.id.video_detail_video));
        assertEquals("http://203.0.113.10:8082/dtos/video/30-2.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        detail.findViewById(R.id.video_detail_back).performClick();
        assertTrue(detail.isFinishing());

        two.performClick();
        // Switching back hides subject three's grid again.
        assertTrue(AppDriver.waitUntil(() -> twoList.isShown() && !threeList.isShown()));
        assertEquals(WHITE, two.getCurrentTextColor());
        video.findViewById(R.id.teach_video_back).performClick();
        assertTrue(video.isFinishing());
    }
}
