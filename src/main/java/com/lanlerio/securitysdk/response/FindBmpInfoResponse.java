/*
 * Reply carrying a list of Bpm beans with the inherited status and message.
 */
package com.lanlerio.securitysdk.response;

import com.lanlerio.securitysdk.bean.Bpm;

import java.util.List;

public class FindBmpInfoResponse extends BaseResponse {

    public List<Bpm> data;

}
