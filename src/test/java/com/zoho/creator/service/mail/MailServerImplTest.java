package com.zoho.creator.service.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class MailServerImplTest {

    @Test
    void failedSendLeavesNoBodyPartForTheRetry() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SMTPServerInfo server = new SMTPServerInfo("127.0.0.1", String.valueOf(closedPort), "1", "from@example.org", "to@example.org", null, null, "NONE");
        MailServerImpl mail = new MailServerImpl("from@example.org", Collections.singletonList("to@example.org"), "Subject");
        mail.setMessage("Body");

        assertThrows(Exception.class, () -> mail.sendMail(server));
        assertThrows(Exception.class, () -> mail.sendMail(server));

        assertEquals(0, mail.multiPart.getCount());
    }
}
