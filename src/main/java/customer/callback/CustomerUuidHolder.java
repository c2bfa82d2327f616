/*
 * Declares a single accessor that returns a customer UUID string.
 */
package customer.callback;

public interface CustomerUuidHolder {
     String getCustomerUuid();
}
