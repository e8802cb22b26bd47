// Stand-in for android.net.http.RequestQueue, a framework class that later Android SDKs no longer carry:
// kjjt/KJJT_Main declares a field of this type and calls none of its members.
package android.net.http;

public class RequestQueue {
}
