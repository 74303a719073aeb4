package jp.co.obdeto;

/**
 * The app as its host runs it. Robolectric ends every test with onTerminate(), which a device
 * never calls; ObdetoApplication's shuts down the app's static thread pool for the rest of the
 * JVM, so every later request would be refused. Here it is not called on.
 */
public class HostApplication extends ObdetoApplication {

    @Override
    public void onTerminate() {
    }
}
