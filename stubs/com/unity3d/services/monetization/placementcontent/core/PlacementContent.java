// Stand-in for Unity Ads: a placement's content.
package com.unity3d.services.monetization.placementcontent.core;

/**
 * Empty, unlike Unity's class.
 */
public class PlacementContent {
}
