package selveria.cfmu.chmi.view;

/**
 * Marker interface for masked documents
 */
public interface IMaskedDocument {
}
