package com.android.alog;

import java.util.ArrayList;
import java.util.List;

/**
 * The logs that a read hands to ReadResultListener.
 */
public class AlogReadLogs {
    public final List<String> logs = new ArrayList<>();
}
