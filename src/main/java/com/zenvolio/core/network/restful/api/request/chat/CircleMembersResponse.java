/*
 * A reply class adding no fields; only the inherited envelope is parsed.
 */
package com.zenvolio.core.network.restful.api.request.chat;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class CircleMembersResponse extends AbstractResponse {
}
