/*
 * Interface with no members; EngineProImpl only declares a field of this type.
 */
package com.selterel.mobile.engineapi.api;

public interface EngineDataCenterManager {
}
