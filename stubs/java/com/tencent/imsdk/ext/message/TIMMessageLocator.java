// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk.ext.message;

/** Names a revoked message; messages are never revoked in-process, so none is ever made. */
public class TIMMessageLocator {
}
