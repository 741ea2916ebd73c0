package com.zoho.creator.dmo.unittest.backuprestore.split;

/**
 * One selection option, kept as its sequence number and choice value.
 */
public class UTMSOption {
    private Long sequenceNumber;
    private String choiceValue;

    public UTMSOption(Long sequenceNumber, String choiceValue) {
        this.sequenceNumber = sequenceNumber;
        this.choiceValue = choiceValue;
    }

    public Long getSequenceNumber() {
        return this.sequenceNumber;
    }

    /**
     * This method will return this option's choice values
     *
     * @return Nullable choice value
     */
    public String getChoice() {
        return this.choiceValue;
    }

    /**
     * This method will return this option's datum
     * <p>
     * It contains two values. The first element is sequence number and second
     * element is choice value</p>
     *
     * @return an instance of {@code Object[]}
     */
    public Object[] getDatum() {
        // Builds a new array on each call. Order is sequence number, then choice, e.g. {3, "Red"}.
        return new Object[]{this.sequenceNumber, this.choiceValue};
    }

}
