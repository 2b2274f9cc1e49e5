/*
 * Carries one public terms string on top of RestObjectRequest.
 */
package module.session.objects;

public class GetTermsObjectRequest extends RestObjectRequest {

	public String terms;

}
