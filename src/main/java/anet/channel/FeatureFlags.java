/*
 * Process-wide switches held in static fields: debug mode starts off and has a setter, while
 * keep-alive and cache start on and can only be read.
 */
package anet.channel;

public class FeatureFlags {
	
    private static boolean debugMode;
    private static boolean keepAlive = true;
    private static boolean useCache = true;
    
    public static boolean getDebugMode() {
        return debugMode;
    }
    
    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }
    
    public static boolean getUseCache() {
        return useCache;
    }
    
    public static boolean getKeepAlive() {
        return keepAlive;
    }
}
