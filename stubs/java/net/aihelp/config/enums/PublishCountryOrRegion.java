// Stand-in for AIHelp's PublishCountryOrRegion: regions that need extra support.
package net.aihelp.config.enums;

public enum PublishCountryOrRegion { CN, IN }
