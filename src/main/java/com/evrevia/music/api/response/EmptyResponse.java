/*
 * A reply with no body beyond the result code and description parsed by BaseResponse.
 */
package com.evrevia.music.api.response;

public final class EmptyResponse extends BaseResponse {
}
