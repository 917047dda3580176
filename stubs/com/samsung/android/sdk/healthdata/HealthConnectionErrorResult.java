package com.samsung.android.sdk.healthdata;

// Stand-in for the Samsung Health SDK's connection error. The stand-in store always connects.
public class HealthConnectionErrorResult {
}
