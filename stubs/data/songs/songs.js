[
 {
  "thumbnail": "http://backend.example/funsounds/thumbs/1.png",
  "title": "Ninni",
  "url": "http://backend.example/funsounds/media/sarki1.mp3",
  "duration": "02:45"
 },
 {
  "thumbnail": "http://backend.example/funsounds/thumbs/2.png",
  "title": "Bahar Dansı",
  "url": "http://backend.example/funsounds/media/sarki2.mp3",
  "duration": "03:30"
 },
 {
  "thumbnail": "http://backend.example/funsounds/thumbs/3.png",
  "title": "Deniz Feneri",
  "url": "http://backend.example/funsounds/media/sarki3.mp3",
  "duration": "04:05"
 },
 {
  "thumbnail": "http://backend.example/funsounds/thumbs/4.png",
  "title": "Kar Tanesi",
  "url": "http://backend.example/funsounds/media/sarki4.mp3",
  "duration": "03:12"
 }
]