package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObdetoApplicationTest {

    @Test
    public void applicationFromTheManifestKeepsItsSettings() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ObdetoApplication);
        ObdetoApplication app = (ObdetoApplication) RuntimeEnvironment.getApplication();

        app.setCmsFlg(1);
        app.setOpgurl("https://opg.example/page");

        assertEquals(1, app.getCmsFlg());
        assertEquals("https://opg.example/page", app.getOpgurl());
    }
}
