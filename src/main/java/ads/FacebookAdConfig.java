/*
 * Holds the Facebook ad placement id in a static field that any code can read or reassign.
 */
package ads;

public class FacebookAdConfig {

    public static String placementId = "YOUR_PLACEMENT_ID";
}
