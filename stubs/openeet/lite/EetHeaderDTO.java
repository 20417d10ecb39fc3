// Stand-in for openeet.lite.EetHeaderDTO of the openeet-lite library (not served by any registry):
// the header (Hlavicka) of the last SOAP request an EetRegisterRequest generated.
package openeet.lite;

public class EetHeaderDTO {
    public String dat_odesl;
    public String prvni_zaslani;
    public String uuid_zpravy;
    public String overeni;
}
