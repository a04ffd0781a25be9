/*
 * A response type with no members beyond those inherited from AbstractResponse.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class ActivityNotesGetAppResponse extends AbstractResponse {
}
