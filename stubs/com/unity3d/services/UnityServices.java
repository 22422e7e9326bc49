// Stand-in for Unity Ads: the services' error type.
package com.unity3d.services;

public class UnityServices {

    public enum UnityServicesError {
    }
}
