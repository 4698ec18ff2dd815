/*
 * Stand-in for MagicIndicator's IPagerIndicator (not served by any registry). The app's adapters
 * return none (null), so it names the type only; a CommonNavigator shows one that is a View.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
