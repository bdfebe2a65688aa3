// Stand-in for the ShareSDK sign-in/share service's platform type: the app's share kit only passes it around.
package cn.sharesdk.framework;

/**
 * One share target. The app's share kit names it, with its ShareParams, only in
 * ShareContentCustomizeCallback; sharing itself goes through Android's share sheet.
 */
public class Platform {

    /**
     * The content of one share to a platform.
     */
    public static class ShareParams {
    }
}
