package com.dordeno.vivashow.library.commonutils;

/**
 * Process-wide app state: the step of the running export (0 when none).
 */
public class AppStatus {

    private static volatile int exportStep = 0;

    public static int getExportStep() {
        return exportStep;
    }

    public static void setExportStep(int step) {
        exportStep = step;
    }
}
