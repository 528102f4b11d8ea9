package android.aracy.support.bean;

/**
 * The base of the response beans; answers with no payload (such as addPushId) parse into it
 * as they are.
 */
public class AddPushIdResponse extends CommonResponse {
}
