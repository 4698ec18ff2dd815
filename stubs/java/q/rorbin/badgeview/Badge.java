/*
 * Stand-in for BadgeView's q.rorbin.badgeview.Badge (BadgeView is not served by any registry): the
 * number badge bound to a view.
 */
package q.rorbin.badgeview;

public interface Badge {
    /** 0 hides the badge, a negative number shows a plain dot, above 99 shows "99+". */
    Badge setBadgeNumber(int badgeNum);
}
