/*
 * Demonstrates the two libraries end to end. After Catculator.init, a Server runs on a worker
 * thread while a Client on the main thread sends it a GET, and both what the server received and
 * the page it returned are printed. It then builds a ResourcePath and passes a hand-made
 * track-start event straight to a listener, which prints the path's representation.
 */
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.ixvitia.catculator.api.http.Client;
import net.ixvitia.catculator.api.http.Server;
import net.ixvitia.catculator.impl.Catculator;
import net.ixvitia.kit_tunes.api.event.TrackStartEvent;
import net.ixvitia.kit_tunes.api.listener.MusicEventListener;
import net.ixvitia.kit_tunes.api.music.ListeningProgress;
import net.ixvitia.kit_tunes.api.music.Track;
import net.ixvitia.kit_tunes.api.resource.ResourcePath;

public class Example {
    /**
     * Only segments feed path; namespace is used by ResourcePath's default representation.
     */
    record Path(String namespace, List<String> segments) implements ResourcePath {
        @Override
        public String path(String dirSeparator) {
            return String.join(dirSeparator, this.segments);
        }
    }

    record Progress(Instant startTime, Duration amountPlayed) implements ListeningProgress {
    }

    record Start(Optional<Track> track, ResourcePath searchPath, ListeningProgress progress) implements TrackStartEvent {
    }

    /**
     * args[0] must be a request target such as "/callback?code=42". Without it, an
     * ArrayIndexOutOfBoundsException is thrown inside the try block.
     */
    public static void main(String[] args) throws Exception {
        Catculator.init();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try (Server server = Server.create(); Client client = Client.create("catculator-example")) {
            // runServer returns only after it receives a request, so it runs on the executor while
            // this thread sends that request.
            Future<String> received = executor.submit(server::runServer);
            String page = client.get("http://127.0.0.1:8765" + args[0]).send();
            System.out.println("Server received: " + received.get());
            System.out.println("Client got: " + page.strip());
        } finally {
            // The executor's worker thread would otherwise keep the JVM running after main
            // returns.
            executor.shutdown();
        }

        ResourcePath path = new Path("music", List.of("albums", "first", "track.ogg"));
        // Prints "music:albums/first/track.ogg": the namespace, a colon, then the segments joined
        // with "/".
        System.out.println("Resource path: " + path.representation());

        MusicEventListener listener = new MusicEventListener() {
            @Override
            public void onTrackStart(TrackStartEvent event) {
                System.out.println("Track started: " + event.searchPath().representation());
            }
        };
        // The listener is called directly with no track and zero progress played.
        listener.onTrackStart(new Start(Optional.empty(), path, new Progress(Instant.now(), Duration.ZERO)));
    }
}
