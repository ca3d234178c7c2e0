package com.dordeno.xiaoying.common;

/**
 * Facts about the CPU.
 */
public class CpuFeatures {

    /**
     * The number of processors the VM can use (at least 1).
     */
    public static int getCpuNumber() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }
}
